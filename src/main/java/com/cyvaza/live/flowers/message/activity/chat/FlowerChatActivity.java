/*
 * Chat page for one flowers conversation. onCreate opens the conversation and registers a local
 * receiver for pushed messages, then loads the other side's VIP state and user info.
 * onStoragePermissionGranted loads up to 15 messages from the database, adds a welcome notice, and
 * falls back to the server through loadMoreHistory, which pages backwards from the oldest
 * message's creation time. Sending goes through onMessageUpdate, which sets status 3 and routes by
 * message type to the sender or to the file uploader. The sender and uploader listener callbacks
 * then update status, save the message and conversation, and scroll to the row. finish marks the
 * conversation read, exits it and resets the flags; release clears the unread cache and
 * unregisters the receiver.
 */
package com.cyvaza.live.flowers.message.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.message.im.event.FSChatEvent;

import chat.kit.ChatKit;
import app.util.ActivityUtils;
import app.util.DateUtils2;
import app.util.JsonUtils;
import app.util.StringUtils;
import f.l.c.c.g.k.api.HuacongApi;
import live.userinfo.bean.RegionInfo;
import live.userinfo.bean.UserInfo;
import f.l.c.c.g.k.callback.ExclusiveLogoCallback;
import f.l.c.c.g.k.callback.UserInfoCallback;
import app.live.util2.SpmReporter;
import live.flowers.message.listener.FlowerMessageListener;
import live.flowers.message.listener.FlowerSendListener;
import live.flowers.message.listener.NewUsersListener;
import app.flower.chat.message.FlowerMessageFactory;
import app.chat.send.ChatHistoryLoader;
import app.chat.send.ChatMessageSender;
import app.chat.send.ConversationOpener;
import app.chat.send.FileMessageUploader;
import app.flower.chat.MessageFactory;
import app.live.panel.gift.model.GiftProp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives send, receive and new-user callbacks through the three listener interfaces. Back
 * navigation and gift sending are provided by implementing exitChat and handleChatAction.
 */
public class FlowerChatActivity extends BaseChatInteractActivity implements FlowerMessageListener,  FlowerSendListener, NewUsersListener {

    /**
     * The three helpers are created lazily by their getters, so other code should use
     * getMediaSender, getHistoryLoader and getConversationManager2 instead of reading the fields.
     */
    private ChatMessageSender mediaSender;
    private ChatHistoryLoader historyLoader;
    private ConversationOpener conversationManager2;
    /**
     * Stays null until loadOtherSideInfo succeeds.
     */
    private UserInfo otherSideInfo;


    /**
     * Static so the anonymous callback in loadOtherSideInfo can store the result. It returns the
     * same UserInfo it was given.
     */
    public static UserInfo setOtherSideInfo(FlowerChatActivity activity, UserInfo userInfo) {
        activity.otherSideInfo = userInfo;
        return userInfo;
    }


    /**
     * The filter in onCreate registers two actions, but only FSChatEvent.3000 is handled here. A
     * pushed message is kept only when its remote conversation id matches this page's id, compared
     * case-insensitively. It is saved to the FlowerChat store first and then shown from the
     * database.
     */
    private BroadcastReceiver messageReceiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("FSChatEvent.3000".equals(intent.getAction())) {
                FSChatEvent event = (FSChatEvent) intent.getSerializableExtra("chatEvent");
                JSONObject json = event.getJson();
                try {
                    EntityBaseMessage message = FlowerMessageFactory.buildPushMessage(json);
                    if (message != null) {
                        if (getConversation() == null) {
                            return;
                        }
                        if (message.getrConvId().equalsIgnoreCase(getConversation().getrConvId())) {
                            // 先把消息存进数据库
                            ChatKit.getInstance().getChat("FlowerChat").saveMessage(message);
                            String messageId = message.getMsgId();
                            if (!StringUtils.isEmptyOrNull(messageId)) {
                                FlowerEntityMessage currentMessage = (FlowerEntityMessage) getConversation().findMessage(messageId);
                                // Only a message not already in the in-memory conversation is
                                // re-read from the database by local conversation id and message
                                // id and appended, so a repeated push is saved again but not shown
                                // twice.
                                if (currentMessage == null) {
                                    // 从数据库中把消息捞出来
                                    currentMessage = (FlowerEntityMessage) getConversationManager().getDatabase().queryMessage(getConversation().getlConvId(), messageId);
                                    if (currentMessage != null) {
                                        // 捞出来之后再加进当前的聊天会话中
                                        getConversation().addMessage(currentMessage);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Looks the other side up by its push id. On success it stores the info, gives it to the input
     * helper and starts that helper. Errors are ignored.
     */
    private void loadOtherSideInfo() {
        // 从接口获取对方用户信息
        new HuacongApi().queryUserInfoWithFields(this, getConversation().getOtherSidePushId(), false, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                setOtherSideInfo(FlowerChatActivity.this, userInfo);
                if (inputHelper != null) {
                    inputHelper.setListener(userInfo);
                    startInputHelper();
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }


    /**
     * Only the first RegionInfo of the result is used. Its region id becomes the conversation's
     * isVip, and refreshHeaderStyle applies the VIP color only when that value is 1. A null or
     * empty list, or a null first entry, changes nothing.
     */
    private void loadVipStatus() {
        // 从接口加载对方是否 VIP 状态
        HuacongApi api = new HuacongApi();
        api.queryBatchExclusiveLogo(this, getConversation().getOtherSidePushId(), 1, new ExclusiveLogoCallback() {
            @Override
            public void onLogos(ArrayList<RegionInfo> logoCardList) {
                if (logoCardList != null) {
                    if (logoCardList.size() > 0) {
                        RegionInfo regionInfo = logoCardList.get(0);
                        if (regionInfo == null) {
                            return;
                        }
                        if (getConversation() != null) {
                            getConversation().setIsVip(regionInfo.getRegionId());
                            refreshHeaderStyle();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Pages backwards by time. With no last message, the server is asked from "0" if a remote
     * conversation id exists. Otherwise the chat is marked empty, the refresh ends and any pending
     * history wait finishes. With messages, the oldest one's creation time, formatted as
     * yyyy-MM-dd HH:mm:ss, is the cursor.
     */
    @Override
    public void loadMoreHistory() {
        if (getConversation() == null) {
            return;
        }
        if (getConversation().getLastMessage() == null) {
            if (!StringUtils.isEmptyOrNull(getConversation().getrConvId())) {
                getHistoryLoader().loadHistory(this, getConversation(), "0");
            } else {
                setChatEmpty(true);
                finishRefresh();
                if (isWaitingHistory()) {
                    setWaitingHistory(false);
                    setHistoryLoaded(true);
                    startInputHelper();
                }
            }
        } else {
            // A null first message just ends the refresh, with no request and no flag changes.
            if (getConversation().getMessage(0) != null) {
                // 加载更多历史消息
                if (getConversation().getMessage(0).getMsgType() != 99) {
                    getHistoryLoader().loadHistory(this, getConversation(), DateUtils2.formatDate(getConversation().getMessage(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    // 首条为类型 99 的消息时，以第二条消息的时间为准
                    if (getConversation().getMessage(1) != null) {
                        if (!StringUtils.isEmptyOrNull(getConversation().getrConvId())) {
                            getHistoryLoader().loadHistory(this, getConversation(), DateUtils2.formatDate(getConversation().getMessage(1).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                            return;
                        }
                    }
                    // Reached when there is no second message or no remote id. It ends the refresh
                    // and finishes the history wait the same way the empty-chat case does.
                    finishRefresh();
                    if (isWaitingHistory()) {
                        setWaitingHistory(false);
                        setHistoryLoaded(true);
                        startInputHelper();
                    }
                }
            } else {
                finishRefresh();
            }
        }
    }

    @Override
    public void release() {
        // Runs the parent's release first. The unread cache is then cleared so a later
        // addRefreshTask finds no position to restore, and the list is redrawn only if it is still
        // valid.
        super.release();
        if (getConversation() != null && getConversation().getChatFieldsCache() != null) {
            // 清除断点数据
            getConversation().getChatFieldsCache().clear();
            if (getRecyclerView() != null && !ActivityUtils.isInvalid(getRecyclerView())) {
                if (getAdapter() != null) {
                    getAdapter().notifyDataSetChanged();
                }
            }
        }

        getGiftRandomPresenter().release();
        if (messageReceiver3 != null) {
            // The receiver is registered only in onCreate when a conversation exists, but it is
            // unregistered here on every release.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver3);
        }
    }

    /**
     * One loader is created on first use and reused for every later page of history.
     */
    public ChatHistoryLoader getHistoryLoader() {
        if (historyLoader == null) {
            historyLoader = new ChatHistoryLoader();
        }
        return historyLoader;
    }

    public ChatMessageSender getMediaSender() {
        if (mediaSender == null) {
            mediaSender = new ChatMessageSender(this);
        }
        return mediaSender;
    }

    public ConversationOpener getConversationManager2() {
        if (conversationManager2 == null) {
            conversationManager2 = new ConversationOpener(this);
        }
        return conversationManager2;
    }

    public UserInfo getOtherSideInfo() {
        return otherSideInfo;
    }

    /**
     * Status 3 is set before sending. Types 3 and 4 upload their file first, and
     * onFlowerSendSuccess then sends the voice or image message. Types 2 and 5 are sent directly.
     * Any other type only gets the status change and the report.
     */
    @Override
    public void onMessageUpdate(FlowerEntityMessage message, int layoutPosition) {
        // Copies the conversation's current remote id onto the message before any send path reads
        // it.
        message.setrConvId(getConversation().getrConvId());

        message.setMsgStatus(3);

        // The report fires on every send attempt, including resends, since resendMessage routes
        // here too.
        SpmReporter.reportEvent3Packed(this, "聊天接口调用.对话框.发送|18.76.590");

        if (message.getMsgType() == 2) {
            getMediaSender().sendTextMessage(this, message, layoutPosition);
        } else if (message.getMsgType() == 4) {
            // Voice (3) and image (4) take the same upload path. onFlowerSendSuccess then tells
            // them apart and sends the matching message.
            FileMessageUploader uploader = new FileMessageUploader(this);
            uploader.uploadFile(this, message.getAttPath(), message, layoutPosition);
        } else if (message.getMsgType() == 3) {
            FileMessageUploader uploader = new FileMessageUploader(this);
            uploader.uploadFile(this, message.getAttPath(), message, layoutPosition);
        } else if (message.getMsgType() == 5) {
            getMediaSender().sendGiftMessage(this, message, layoutPosition);
        }
    }


    @Override
    public void onFlowerSent(FlowerEntityMessage message, int layoutPosition) {
        // Sets status 2, saves the message, folds it into the conversation and saves the
        // conversation. A null message or no conversation skips all of this, but the scroll still
        // happens.
        if (getConversation() != null && message != null) {
            // 更新消息的状态
            message.setMsgStatus(2);
            message.save();
            ((FlowerConversation) getConversation()).updateConversation(message);
            getConversation().save();

        }
        scrollToMessage(layoutPosition);
    }

    @Override
    public void onFlowerSendSuccess(FlowerEntityMessage message, int layoutPosition) {
        // The second stage after an upload: type 3 is sent as voice, type 4 as image, and any
        // other type is ignored here.
        if (message != null) {
            if (message.getMsgType() == 3) {
                getMediaSender().sendVoiceMessage(this, message, layoutPosition);
            } else if (message.getMsgType() == 4) {
                getMediaSender().sendImageMessage(this, message, layoutPosition);
            }
        }
    }

    @Override
    public void onFlowerCountUpdated(int layoutPosition) {
        // Only moves the list to the affected row.
        scrollToMessage(layoutPosition);
    }

    @Override
    public void onFlowerSendFailed(FlowerEntityMessage message, int layoutPosition) {
        // Persists the message and conversation and scrolls, the same way onFlowerSent does.
        if (message != null) {
            // 更新消息的状态
            message.setMsgStatus(2);
            message.save();
            ((FlowerConversation) getConversation()).updateConversation(message);
            getConversation().save();
        }
        scrollToMessage(layoutPosition);
    }

    @Override
    public void onNewUsersLoaded(JSONArray ids) {
        ((FlowerConversation) getConversation()).addMessage(MessageFactory.createSystemNoticeMessage(getConversation(), ids.toString()));
        addRefreshTask();
    }

    @Override
    public void onNewUsersCleared() {
    }

    @Override
    public void finish() {
        // super.finish runs first. Marking read happens only when the unread count is above zero,
        // then the conversation is exited and the history flags are cleared.
        super.finish();
        // 有未读消息时标记为已读
        if (getConversation() != null && getConversation().getUnReadCount() > 0) {
            FlowerConversation conv = (FlowerConversation) getConversation();
            conv.getChat().markAsRead(getConversation().getlConvId());
        }
        if (getConversation() != null) {
            getConversationManager2().exitConversation(this, getConversation());
        }
        // 重置标志位
        resetStatusFlags();
    }

    @Override
    public void exitChat() {
        // The header's back control reaches this after initChatView.
        finish();
    }

    @Override
    public void handleChatAction(GiftProp prop) {
        // 发送礼物消息
        if (prop != null) {
            // A null prop is ignored.
            sendGiftMessage(prop);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The parent reads the intent and sets up the page first. Everything after it depends on a
        // conversation, so without one no receiver is registered and nothing is loaded.
        super.onCreate(savedInstanceState);
        if (getConversation() != null) {
            getConversationManager2().openConversationSilently(this, getConversation());
            IntentFilter messageFilter = new IntentFilter();
            messageFilter.addAction("FSChatEvent.3000");
            messageFilter.addAction("com.cyvaza.common.live.im.msg_custom");
            LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver3, messageFilter);
            // 获取在聊对象是否为 VIP
            loadVipStatus();
            loadOtherSideInfo();
        }
    }

    @Override
    public void onFlowerReceived(FlowerEntityMessage message, JSONObject jsonObject, int position) {
        // The server's reply to a sent message. trans is the local transaction id that finds the
        // pending message, and the server's message id, session id and creation time are copied
        // onto it.
        String localTransId = JsonUtils.getString("trans", jsonObject);
        String messageId = JsonUtils.getString("messageID", jsonObject);
        String sessionID = JsonUtils.getString("sessionID", jsonObject);
        String createTime = JsonUtils.getString("createTime", jsonObject);
        if (getConversation() != null) {
            FlowerEntityMessage currentMessage = (FlowerEntityMessage) getConversation().findMessage(localTransId);
            // An unmatched transaction id changes nothing and does not redraw.
            if (currentMessage != null) {
                // 设置消息的ID
                currentMessage.setCreateTime(DateUtils2.parseToMillis(createTime, "yyyy-MM-dd HH:mm:ss"));
                currentMessage.setModifyTime(DateUtils2.parseToMillis(createTime, "yyyy-MM-dd HH:mm:ss"));
                currentMessage.setMsgId(messageId);
                currentMessage.setMsgStatus(4);
                currentMessage.save();
                // The session id from the reply becomes the conversation's remote id, which the
                // push receiver and history loading compare and send against.
                getConversation().setrConvId(sessionID);
                ((FlowerConversation) getConversation()).updateConversation(currentMessage);
                ((FlowerConversation) getConversation()).setLastMessage(currentMessage);
                getConversation().save();
                addNotifyTask();
            }
        }
    }

    @Override
    public void onStoragePermissionGranted() {
        if (getConversation() == null) {
            return;
        }
        // Loads up to 15 stored messages. The count it returns decides whether the server is asked
        // for history.
        int count = getConversation().loadHistoryByDB(15, false);
        // 构建开场白
        FlowerConversation conv = ((FlowerConversation) getConversation());
        // One text segment holding a fixed Chinese safety reminder in gray. It is added each time
        // this method runs.
        String welcome = "[{\"text\":\"温馨提示：请勿透漏个人信息和私下交易，以防人身或财产损失。\",\"type\":1,\"color\":\"#8E8E93\"}]";
        FlowerEntityMessage systemMessage = MessageFactory.createSystemMessage(getConversation(), welcome);
        conv.addMessage(systemMessage);
        setHistoryLoaded(false);
        // 如果本地没有历史消息，则拉取服务器历史消息
        if (count == 0) {
            setWaitingHistory(true);
            loadMoreHistory();
        } else {
            // 本地有记录，但查不到记录位置上的消息时，也去服务器拉取
            if (getConversation().getChat() != null) {
                if (getConversation().getChat().getDatabase() != null) {
                    if (!StringUtils.isEmptyOrNull(getConversation().getMessageTableName())) {
                        if (conv.getChatFieldsCache() != null) {
                            // When an unread position is cached, the first cached message id is
                            // looked up with a limit of 1. If it is missing from the local table,
                            // the server is asked. For example: 15 local rows, unread position 20,
                            // and the cached id not found leads to a server fetch.
                            if (conv.getChatFieldsCache().getUnreadPosition() > 0) {
                                ArrayList<FlowerEntityMessage> messages = getConversation().getChat().getDatabase().queryMessages(getConversation().getMessageTableName(), conv.getChatFieldsCache().getMessageIdAt(0), 1L);
                                if (messages == null || messages.size() <= 0) {
                                    setWaitingHistory(true);
                                    loadMoreHistory();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFlowerCountChanged(int position) {
        // Only moves the list to the changed row.
        scrollToMessage(position);
    }
}
