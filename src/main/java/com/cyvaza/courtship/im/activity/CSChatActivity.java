/*
 * Runs the chat screen for one conversation and connects it to live push events, message sending
 * and resending, and history loading. onCreate registers the conversation with a ChatRegistrar and
 * registers a local broadcast receiver. For users whose sex is "m" it shows the heart-beat rule
 * dialog once, then starts ChatInitializer. finish marks the conversation read and unregisters it,
 * and releaseResources clears the fields cache and unregisters the receiver. Uploader callbacks
 * move each message through status numbers: a resend sets 3, a confirmed send sets 4, and a
 * failure sets 2, after which the conversation is saved.
 */
package com.cyvaza.courtship.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.helper.BaseHelper;
import syvelio.chat.center.ChatCenter;
import syvelio.mage.log.Logger;
import syvelio.mage.net.request.HttpRequest;
import syvelio.mage.utils.DateUtils;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.dialog.HeartBeatRuleDialog;
import com.cyvaza.courtship.im.listener.ChatActionListener;
import com.cyvaza.courtship.im.listener.StatisticalCache;
import com.cyvaza.courtship.im.presenter.ChatInitializer;
import com.cyvaza.courtship.im.presenter.ChatRegistrar;
import com.cyvaza.courtship.im.presenter.MessageLoader;
import com.cyvaza.courtship.im.util.HeartBeatUtils;
import com.cyvaza.courtship.im.util.MessageBuilder;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiPath;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;
import com.cyvaza.courtship.lib.framework.bean.CSConversationBean;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.im.bean.CSImUserInfo;
import com.cyvaza.courtship.lib.framework.im.event.CSDiamondChangedEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonChatTopIntimacyEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonDiamondChangeEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonPetalsEarningsChangeEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendMessageEvent;
import com.cyvaza.courtship.lib.framework.listener.ChatEventListener;
import com.cyvaza.courtship.lib.framework.listener.ChatStateListener;
import com.cyvaza.courtship.lib.framework.parser.MessageParser;
import com.cyvaza.courtship.lib.framework.upload.FileUploader;
import com.cyvaza.courtship.lib.framework.upload.MediaUploader;
import com.cyvaza.courtship.lib.framework.utils.MessageConverter;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces so the uploaders, loader and registrar can call back into
 * this activity; each of them is handed `this` when it is created or called.
 */
public class CSChatActivity extends CSChatInteractiveTemplate implements StatisticalCache,ChatActionListener,ChatEventListener,ChatStateListener {


    /**
     * 消息发送模块
     */
    private MediaUploader mediaUploader;

    /**
     * 消息数据加载模块
     */
    private MessageLoader messageLoader;

    /**
     * 消息注册者
     */
    private ChatRegistrar chatRegistrar;

    /**
     * 消息发送模块
     */
    public MediaUploader getMediaUploader() {
        // Created on first use and then reused, so every send and resend goes through one
        // MediaUploader that holds this activity.
        if (mediaUploader == null) {
            mediaUploader = new MediaUploader(this);
        }
        return mediaUploader;
    }


    /**
     * 数据加载模块
     */
    public MessageLoader getMessageLoader() {
        // Built without a reference to the activity; the activity and the conversation are passed
        // on each loadHistory call instead.
        if (messageLoader == null) {
            messageLoader = new MessageLoader();
        }
        return messageLoader;
    }

    /**
     * 获取注册器
     */
    public ChatRegistrar getChatRegistrar() {
        // Caching matters here: finish must unregister the same registrar instance that onCreate
        // used to register.
        if (chatRegistrar == null) {
            chatRegistrar = new ChatRegistrar(this);
        }
        return chatRegistrar;
    }


    /**
     * Exposes the inherited theme field under a helper-typed getter.
     */
    public BaseHelper getBaseHelper() {
        return theme;
    }


    /**
     * The action picks the branch, and the "LiveEvent" extra holds a serializable event whose type
     * matches that action. The filter built in onCreate lists the 3000, 3005 and 3007 actions.
     */
    private BroadcastReceiver liveEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            //3000 推送消息，跟当前聊天窗口id一致，添加一个
            if ("CSLiveEvent.3000".equals(action)) {
                if (intent == null) {
                    return;
                }
                CSSummonSendMessageEvent event = (CSSummonSendMessageEvent) intent.getSerializableExtra("LiveEvent");

                JSONObject data = event.getMessageJson();
                try {
                    // Turns the pushed JSON into a message; a null result means it could not be
                    // parsed, and the push is dropped. A JSONException is only printed.
                    CSEntityMessage _msg = MessageParser.parseMessage(data);
                    if (_msg == null) {
                        return;
                    }
                    if (getConversation() != null) {
                        // Remote conversation ids are compared case-insensitively, so pushes for
                        // any other conversation are ignored by this screen.
                        if (_msg.getrConvId().equalsIgnoreCase(getConversation().getrConvId())) {
                            // The converted copy is handled first. After the "CSChat" chat is
                            // notified, the stored copy is read by local conversation id and
                            // message id and appended. The append is skipped when the id is empty
                            // or the conversation already holds that id, which keeps a message
                            // from being listed twice.
                            CSEntityMessage li_msg = MessageConverter.convert(_msg);
                            if (li_msg != null) {
                                Logger.info("Call", "----------IM add-------");
                                ChatCenter.getInstance().getChat("CSChat").onNewMessage(li_msg);
                                String msgID = li_msg.getMsgId();
                                if (!StringUtils.isEmpty(msgID) && getConversation().findMessage(msgID) == null) {
                                    CSEntityMessage __msg = (CSEntityMessage) getConversationManager().getStore().findMessageByIds(getConversation().getlConvId(), msgID);
                                    if (__msg != null) {
                                        ((CSConversationBean)getConversation()).addMessage(__msg);
                                    }
                                }
                            }

                            // The parsed message goes through the same notify, look-up and append
                            // steps as the converted copy above.
                            ChatCenter.getInstance().getChat("CSChat").onNewMessage(_msg);
                            String msgID = _msg.getMsgId();
                            if (!StringUtils.isEmpty(msgID) && getConversation().findMessage(msgID) == null) {
                                CSEntityMessage __msg = (CSEntityMessage) getConversationManager().getStore().findMessageByIds(getConversation().getlConvId(), msgID);
                                if (__msg != null) {
                                    ((CSConversationBean)getConversation()).addMessage(__msg);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if ("CSLiveEvent.3005".equals(action)) {//亲密度
                CSSummonChatTopIntimacyEvent event = (CSSummonChatTopIntimacyEvent) intent.getSerializableExtra("LiveEvent");

                CSImUserInfo userInfo = event.getUserInfo();

                // A push with no user info, or with an empty user id, cannot be matched to this
                // chat and is ignored.
                if (userInfo == null || StringUtils.isEmpty(userInfo.getUserId())) {
                    return;
                }

                if (getConversation() != null) {
                    // Only a push about the other side of this conversation, matched by push id
                    // ignoring case, updates the title's intimacy text and restarts the intimacy
                    // timer. When there is no title holder, neither step happens.
                    if (userInfo.getUserId().equalsIgnoreCase(getConversation().getOtherSidePushId())) {
                        if (getTitleHolder() != null) {
                            getTitleHolder().setIntimacy(event.getValue());
                            startIntimacyTimer();
                        }
                    }
                }

            } else if ("CSLiveEvent.3006".equals(action)) {//花瓣消息

                CSSummonPetalsEarningsChangeEvent event = (CSSummonPetalsEarningsChangeEvent) intent.getSerializableExtra("LiveEvent");

            } else if ("CSLiveEvent.3007".equals(action)) {//钻石余额
                CSSummonDiamondChangeEvent event = (CSSummonDiamondChangeEvent) intent.getSerializableExtra("LiveEvent");


                // The new diamond value arrives as the event's value and is written to the gift
                // panel text, but only while a conversation is open.
                if (getConversation() != null) {
                    //修改礼物面板上的钻石值
                    setGiftPanelText(event.getValue());
                }

            } else if ("CSLiveEvent.1013".equals(action)) {
                final CSDiamondChangedEvent event = (CSDiamondChangedEvent) intent.getSerializableExtra("LiveEvent");

                // The count is appended to "" to give the panel the string it expects.
                setGiftPanelText(event.getDiamondCount() + "");

            } else if ("com.cyvaza.pay.success".equalsIgnoreCase(action)) {
                // 查询最新余额，并更新礼物面板
                refreshBalance();
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //消息注入器
        if (getConversation() != null) {
            // Registration happens only when a conversation exists; finish applies the same check
            // before it unregisters.
            getChatRegistrar().register(this, getConversation());
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("CSLiveEvent.3000");
        filter.addAction("CSLiveEvent.3005");
        filter.addAction("CSLiveEvent.3007");
        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // arrive; releaseResources unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(liveEventReceiver, filter);

        //心动规则弹窗
        if ("m".equalsIgnoreCase(CurrentUserManager.getInstance().getUser().getSex()) && !HeartBeatUtils.isRuleDialogShown()) {
            HeartBeatRuleDialog dialog = new HeartBeatRuleDialog(this);
            dialog.show();
            HeartBeatUtils.setRuleDialogShown(true);
        }
        // Started last, after the registrar and the receiver are in place.
        new ChatInitializer(this).load(this);
    }


    @Override
    public void finish() {
        // The read mark is sent only when there are unread messages, so a chat with nothing unread
        // makes no markRead call.
        super.finish();

        //把会话设置已读状态
        if (getConversation() != null && getConversation().getUnReadCount() > 0) {
            ((CSConversationBean)getConversation()).getChat().markRead(getConversation().getlConvId());
        }

        //移除消息注册器
        if (getConversation() != null) {
            getChatRegistrar().unregister(this, getConversation());
        }

    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        // The conversation's chat fields cache is emptied when the screen's resources are
        // released.
        if (getConversation() != null && ((CSConversationBean)getConversation()).getChatFieldsCache() != null) {
            ((CSConversationBean)getConversation()).getChatFieldsCache().clear();
        }

        if (liveEventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveEventReceiver);
        }
    }

    @Override
    public void onChatReady() {

        // When the chat reports ready, the safety tip and the history are shown.
        showSafetyTip();
    }




    @Override
    public void showSafetyTip() {

        // Without a conversation there is nowhere to put the tip, so nothing is added or loaded.
        if (getConversation() == null) {
            return;
        }

        ((CSConversationBean)getConversation()).addMessage(MessageBuilder.buildTipMessage(getConversation(), "[{\"text\":\"温馨提示：请勿透漏个人信息和私下交易，以防人身或财产损失。\",\"type\":1,\"color\":\"#8E8E93\"}]"));

        // The safety tip is added first, then up to 15 messages are read from the local database.
        // If the database yields 0 messages, loadMoreMessages asks the loader for history instead.
        if (getConversation().loadHistoryByDB(15, false) == 0) {
            loadMoreMessages();
        }
    }

    @Override
    public void loadMoreMessages() {

        if (getConversation() == null) {
            return;
        }

        // With no last message, the loader is given "0" as the anchor, and only when a remote
        // conversation id exists. Otherwise the creation time of the message at index 0 is
        // formatted as "yyyy-MM-dd HH:mm:ss" and used as the anchor. If neither is possible,
        // loading is simply ended.
        if (((CSConversationBean)getConversation()).getLastMessage() == null) {

            if (!StringUtils.isEmpty(getConversation().getrConvId())) {

                getMessageLoader().loadHistory(this, getConversation(), "0");

            } else {

                finishLoadingHistory();

            }

        } else {

            if (((CSConversationBean)getConversation()).getMessage(0) != null) {

                getMessageLoader().loadHistory(this, getConversation(), DateUtils.format(getConversation().getMessage(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

            } else {

                finishLoadingHistory();

            }
        }
    }

    @Override
    public void sendGift(LiveRoomGiftBean gift) {

        // A null gift is ignored.
        if (gift != null) {

            sendGiftMessage(gift);

        }
    }

    @Override
    public void resendMessage(CSEntityMessage message, int itemPosition) {

        // Before the resend, the message gets the current remote conversation id and status 3.
        // Type 2 goes through sendMessage and type 5 through sendExtraMessage. Types 3 and 4 are
        // uploaded again from their attachment path. Any other type is only re-stamped and is not
        // sent.
        message.setrConvId(getConversation().getrConvId());
        message.setMsgStatus(3);

        if (message.getMsgType() == 2) {

            getMediaUploader().sendMessage(this,message,itemPosition);

        } else if (message.getMsgType() == 4) {

            new FileUploader(this).upload(this,message.getAttPath(),message,itemPosition);

        } else if (message.getMsgType() == 3) {

            new FileUploader(this).upload(this,message.getAttPath(),message,itemPosition);

        } else if (message.getMsgType() == 5) {

            getMediaUploader().sendExtraMessage(this,message,itemPosition);

        }
    }

    @Override
    public void updateSentMessage(CSEntityMessage message, JSONObject rawJson, int itemPosition) {

        // trans is the local id used to find the pending message. messageID, sessionID and
        // createTime are the values the server assigned.
        String trans = JsonUtils.getString("trans", rawJson);

        String messageID = JsonUtils.getString("messageID", rawJson);

        String sessionID = JsonUtils.getString("sessionID", rawJson);

        String createTime = JsonUtils.getString("createTime", rawJson);

        if (getConversation() != null) {

            CSEntityMessage msg = getConversation().findMessage(trans);

            if (msg != null) {

                // Call details are wrapped as {"callInfo": ...} and replace the message's ext.
                if (rawJson.has("callInfo") && msg != null) {
                    //音视频通话信息
                    JSONObject callInfo = JsonUtils.getJSONObject(rawJson, "callInfo");
                    JSONObject j = new JSONObject();
                    try {
                        j.put("callInfo", callInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msg.setExt(j.toString());
                }


                // Both the create time and the modify time come from the server's createTime,
                // parsed with the same pattern.
                msg.setCreateTime(DateUtils.parse(createTime, "yyyy-MM-dd HH:mm:ss"));
                msg.setModifyTime(DateUtils.parse(createTime, "yyyy-MM-dd HH:mm:ss"));

                msg.setMsgId(messageID);

                // Status 4 marks the message as sent. The message is saved before the conversation
                // takes the server's session id and this message as its last message. The
                // conversation is then saved and the list redrawn.
                msg.setMsgStatus(4);

                msg.save();

                getConversation().setrConvId(sessionID);

                getConversation().updateConversation(msg);


                ((CSConversationBean)getConversation()).setLastMessage(msg);

                getConversation().save();
                refreshMessageList();
            }
        }
    }

    @Override
    public void markMessageFailed(CSEntityMessage message, int itemPosition) {

        if (getConversation() != null && message != null) {

            // Status 2 marks the failure. The conversation's summary is updated and saved so the
            // failed state is kept.
            message.setMsgStatus(2);
            message.save();

            getConversation().updateConversation(message);

            getConversation().save();
        }

        // The item position is passed to onTabSelected even when there is no conversation or
        // message.
        onTabSelected(itemPosition);
    }

    @Override
    public void onItemChangedAt(int itemPosition) {

        onTabSelected(itemPosition);

    }

    @Override
    public void onAttachmentUploaded(CSEntityMessage message, String url, int itemPosition) {

        if (message != null) {

            // The URL is stored before sending so the send step carries it. Type 4 goes out as an
            // attachment and type 3 as media; any other type only keeps the URL.
            message.setAttUrl(url);

            if (message.getMsgType() == 4) {

                getMediaUploader().sendAttachmentMessage(this,message,itemPosition);

            } else if (message.getMsgType() == 3) {

                getMediaUploader().sendMediaMessage(this,message,itemPosition);

            }
        }
    }

    @Override
    public void markMessageError(CSEntityMessage message, int itemPosition) {

        if (message != null) {
            // Gives the message the same status 2 as markMessageFailed and saves the conversation
            // the same way.
            message.setMsgStatus(2);
            message.save();

            getConversation().updateConversation(message);
            getConversation().save();
        }

        onTabSelected(itemPosition);
    }

    @Override
    public void onItemUpdatedAt(int itemPosition) {

        onTabSelected(itemPosition);
    }

    @Override
    public void onIntimacyUpdated(JSONObject rawJson) {
        // The intimacy string from the reply is shown in the title. The gift panel balance is then
        // taken from the locally cached user, not from this reply.
        String intimacy = JsonUtils.getString("intimacy", rawJson);
        if (getTitleHolder() != null) {
            getTitleHolder().setIntimacy(intimacy);
        }
        if ("f".equals(CurrentUserManager.getInstance().getUser().getSex())) {
            JsonUtils.getString("charm", rawJson);

        } else {
            JsonUtils.getString("strength", rawJson);

        }

        if (giftPanel != null && CurrentUserManager.getInstance().getUser() != null) {

            giftPanel.setBalanceText(CurrentUserManager.getInstance().getUser().getBalance());
        }
    }

    @Override
    public void onInputBlur() {

    }

    @Override
    public void onInputFocus() {

    }


    /**
     * 刷新钻石余额
     */
    public void refreshBalance() {
        ((ApiRequest) ApiClient.newRequest().bind(this).setDescription("更新用户账户余额")
                .setUrl(ApiPath.ACCOUNT_INFO).useGet()
                .addParam("uid", CurrentUserManager.getInstance().getUser().getUid())
                .addParam("fields", "balance")).send(new ApiCallback() {
            // Failure, finish and error callbacks do nothing, so the gift panel keeps its previous
            // balance.
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(HttpRequest request, String response) {
                try {
                    // The balance string is parsed as a double and formatted with pattern "0",
                    // which drops the fraction by rounding. For example, 12.6 becomes "13". A
                    // JSONException is only printed.
                    JSONObject res = new JSONObject(response);
                    String ba = JsonUtils.getString("balance", res);
                    double balance = Double.parseDouble(ba);
                    DecimalFormat formater = new DecimalFormat("0");
                    String formatBalance = formater.format(balance);

                    setGiftPanelText(formatBalance);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(String error) {

            }

            @Override
            public void onError(int errno, String error) {

            }
        });
    }
}
