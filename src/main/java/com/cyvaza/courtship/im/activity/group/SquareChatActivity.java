/*
 * Runs a group square chat screen on top of the live SDK's IM. On creation it checks the room and
 * group ids and registers a local broadcast receiver. Once IM is logged in, it quits and then
 * rejoins the group through the SDK, then asks a presenter to enter the room. Live broadcast
 * messages, cached messages from the enter step and paged history all reach the list through
 * enqueueMessages, each with its own mode value. A resent message either goes straight to the send
 * presenter or is uploaded first, and the send callbacks scroll back to the stored pending
 * position. Helpers are built lazily by accessors and reused, and finish() stops the effects and
 * leaves the group.
 */
package com.cyvaza.courtship.im.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.utils.DateUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.behavior.GroupChatBehavior;
import com.cyvaza.courtship.im.behavior.GroupMessageBehavior;
import com.cyvaza.courtship.im.comparator.MessageTimeComparator;
import com.cyvaza.courtship.im.effect.EnterEffectHelper;
import com.cyvaza.courtship.im.presenter.group.GroupEnterPresenter;
import com.cyvaza.courtship.im.presenter.group.HistoryMessagePresenter;
import com.cyvaza.courtship.im.presenter.group.MessageSendPresenter;
import com.cyvaza.courtship.lib.framework.behavior.FileUploadBehavior;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.parser.MessageParser;
import com.cyvaza.courtship.lib.framework.upload.FileUploader;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendMessageEvent;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;
import com.cyvaza.live.im.api.callback.ImLoginCallback;
import com.cyvaza.live.im.bean.ImMessage;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overrides of these interfaces below handle the group entry, history, send and upload
 * results; the activity passes itself to the presenters and the uploader it calls.
 */
public class SquareChatActivity extends SquareChatInteractiveTemplate implements GroupChatBehavior, GroupMessageBehavior, FileUploadBehavior {

    // 直播接口式管理器
    private ImMessage liveImManager;

    // 消息发送助手
    private MessageSendPresenter imageHelper;

    // 进组助手
    private GroupEnterPresenter enterGroupHelper;

    // 历史记录助手
    private HistoryMessagePresenter historyHelper;

    // 进场特效助手
    private EnterEffectHelper effectHelper;

    // 直播接口管理器
    public ImMessage pollMessageQueue() {
        // Created once with enabled = false and targetId taken from getGroupId() at first call.
        // The same instance is passed to joinGroup and to both quitGroup calls.
        if (liveImManager == null) {
            liveImManager = new ImMessage();
            liveImManager.enabled = false;
            liveImManager.targetId = getGroupId();
        }
        return liveImManager;
    }

    // 消息发送助手
    public MessageSendPresenter scrollToBottomAndPoll() {
        // Like the other accessors here, this builds the helper on the first call and returns the
        // same object afterwards; no field in this class is ever reset to null.
        if (imageHelper == null) {
            imageHelper = new MessageSendPresenter();
        }
        return imageHelper;
    }

    // 进组助手
    public GroupEnterPresenter schedulePoll() {
        if (enterGroupHelper == null) {
            enterGroupHelper = new GroupEnterPresenter(this);
        }
        return enterGroupHelper;
    }

    // 历史记录助手
    public HistoryMessagePresenter getHistoryHelper() {
        if (historyHelper == null) {
            historyHelper = new HistoryMessagePresenter(this);
        }
        return historyHelper;
    }

    // 进场特效助手
    public EnterEffectHelper getEffectHelper() {
        if (effectHelper == null) {
            effectHelper = new EnterEffectHelper(this);
        }
        return effectHelper;
    }

    /**
     * Registered in onCreate for exactly these three actions and unregistered in onDestroy;
     * LocalBroadcastManager delivers to it on the main thread.
     */
    private BroadcastReceiver liveEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String event = intent.getAction();
            if ("CSLiveEvent.2000".equals(event)) { // 请求群组发言
                if (intent == null) {
                    return;
                }
                // Live messages are dropped until isSoftInputHidden() returns true; in this file
                // only onEnterGroupSuccess sets that flag, so these messages wait on a completed
                // group entry.
                if (!isSoftInputHidden()) {
                    return;
                }
                CSSummonSendMessageEvent liveEvent = (CSSummonSendMessageEvent) intent.getSerializableExtra("LiveEvent");
                JSONObject message = liveEvent.getMessage();
                try {
                    // A parse failure is only logged and that message is lost, and a null result
                    // is skipped. A parsed message is wrapped in a one-item list with mode 3, the
                    // value used for live messages (cached messages use 1, history uses 2).
                    CSEntityMessage msg = MessageParser.parseMessage(message);
                    if (msg != null) { // 解析出的消息要在聊天窗口中显示
                        List<CSEntityMessage> msgs = new ArrayList<>();
                        msgs.add(msg);
                        enqueueMessages(msgs, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("CSLiveEvent.4200".equals(event)) { // 请求群组进场动画
                if (intent == null) {
                    return;
                }
                CSSummonGroupEnterEffectEvent liveEvent = (CSSummonGroupEnterEffectEvent) intent.getSerializableExtra("LiveEvent");
                getEffectHelper().addEffect(liveEvent);
            } else if ("com.cyvaza.live.im.login_success".equalsIgnoreCase(event)) { // 登录成功事件
                // Login can finish after the screen has opened; this starts the same
                // quit-then-join sequence that onCreate starts directly when IM is already logged
                // in.
                loginLiveIm();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // 检查group_id是否有效
        if (StringUtils.isEmpty(getRoomUid()) || StringUtils.isEmpty(getGroupId())) {
            finish();
            return;
        }

        // 设置全局标识位
        ProfileNavigator.inSquareChat = true;

        // 注册接收消息的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CSLiveEvent.2000");
        intentFilter.addAction("CSLiveEvent.4200");
        intentFilter.addAction("com.cyvaza.live.im.login_success");
        // Registered before the login check below, so a login_success broadcast sent after this
        // point is caught.
        LocalBroadcastManager.getInstance(this).registerReceiver(liveEventReceiver, intentFilter);

        // 设置发送按钮默认状态
        updateSendButtonState();

        // 初始化进场特效助手
        getEffectHelper().init();

        getDataSource().setPosition(0);

        // 开始登录直播im
        if (LiveSdkManager.getInstance().getImManager() != null && LiveSdkManager.getInstance().getImManager().loggedIn) {
            loginLiveIm();
        }
    }

    /**
     * 退出群组
     */
    @Override
    public void finish() {
        // Back press, invalid ids and a failed join all end here, so each of them stops the
        // effects and attempts the group quit.
        super.finish();

        // 停止进场特效助手
        getEffectHelper().stop();

        // Without a logged-in IM manager there is no group to quit, so only the effects are
        // stopped.
        if (LiveSdkManager.getInstance().getImManager() == null || !LiveSdkManager.getInstance().getImManager().loggedIn) {
            return;
        }
        // Passes the same ImMessage that was used to join. The room-side exit through
        // schedulePoll() runs only after the IM quit succeeds, and a failed quit does nothing
        // further.
        LiveSdkManager.getInstance().getImManager().quitGroup(pollMessageQueue(), false, new ImLoginCallback() {
            @Override
            public void onSuccess() {
                if (!StringUtils.isEmpty(getRoomUid())) {
                    schedulePoll().exitGroup(SquareChatActivity.this, getRoomUid());
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // 重置全局标识位
        ProfileNavigator.inSquareChat = false;

        // 注销广播
        if (liveEventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveEventReceiver);
        }
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackClicked() {
        finish();
    }

    /**
     * 下拉刷新历史记录
     */
    @Override
    public void onLoadMore() {
        // History is paged backward from the oldest loaded message at index 0, with its time
        // formatted as yyyy-MM-dd HH:mm:ss. Paging stops once getPageIndex() reaches 9: at index 8
        // one more page loads, while at index 9, or with an empty list, the refresh is only ended.
        if (getDataSource().getCount() > 0 && getDataSource().getPageIndex() < 9) {
            getHistoryHelper().loadHistory(this, DateUtils.format(getDataSource().getMessage(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            finishRefresh();
        }
    }

    /**
     * 发过的消息进来
     */
    @Override
    public void onMessageUpdated(final EntityBaseMessage data, int position) {
        // Status 3 is set before resending, and the position is stored for the send callbacks.
        // Type 2 goes straight to the send presenter, while types 4 and 3 are uploaded first and
        // sent from onUploadSuccess. Any other type only gets the status change.
        data.setMsgStatus(3);
        setPendingPosition(position);
        if (data.getMsgType() == 2) {
            scrollToBottomAndPoll().sendImageMessage(this, (CSEntityMessage) data);
        } else if (data.getMsgType() == 4) {
            // 语音上传
            new FileUploader(this).upload(this, data.getAttPath(), (CSEntityMessage) data, position);
        } else if (data.getMsgType() == 3) {
            // 表情上传
            new FileUploader(this).upload(this, data.getAttPath(), (CSEntityMessage) data, position);
        }
    }

    /**
     * 消息完全上传完毕
     */
    @Override
    public void onUploadSuccess(CSEntityMessage imMessage, String filePath, int position) {
        // 语音上传完成，去发送
        if (imMessage.getMsgType() == 4) {
            // 发送语音
            scrollToBottomAndPoll().sendAudioMessage(this, imMessage);
        } else if (imMessage.getMsgType() == 3) { // 表情图片发送
            // Only types 4 and 3 are sent here, the same two types that onMessageUpdated uploads.
            scrollToBottomAndPoll().sendExpressionMessage(this, imMessage);
        }
    }

    /**
     * 直播发送消息后的回调
     */
    @Override
    public void onSendSuccess(CSEntityMessage message, int pendingPosition) {
        // Only success sets a status: 4, sent (2 would mark it failed). Both outcomes scroll back to the
        // pending position.
        message.setMsgStatus(4);
        // Scrolls to the position saved through setPendingPosition in onMessageUpdated.
        scrollToPendingPosition();
    }

    /**
     * 直播发送消息失败的回调
     */
    @Override
    public void onSendFailed(int pendingPosition) {
        // A failed send leaves the message's status as it was, which is 3 when it was resent
        // through onMessageUpdated.
        scrollToPendingPosition();
    }

    /**
     * 进组成功的回调
     *
     * @param cache_message 本地缓存的未被接收的消息
     */
    @Override
    public void onEnterGroupSuccess(List<CSEntityMessage> cache_message) {
        // entered (the keyboard hidden): the square's new messages are taken from now on (nothing set the flag)
        setSoftInputHidden(true);
        // 更新发送按钮
        updateSendButtonState();
        // 更新消息界面
        if (cache_message.size() > 0) {
            // Cached messages from the enter step are added with mode 1; an empty list adds
            // nothing.
            enqueueMessages(cache_message, 1);
        }
    }

    /**
     * 进组失败的回调
     */
    @Override
    public void onEnterGroupFailed() {
        finishRefresh();
    }

    /**
     * 收取历史消息的回调
     */
    @Override
    public void onHistoryLoaded(String errorMessage, List<CSEntityMessage> messageList) {
        // The load-more state and the refresh indicator are both ended before the result is used,
        // on success and on failure alike.
        getDataSource().finishLoadMore();
        finishRefresh();
        // A non-empty page is sorted and added with mode 2; an empty page turns load-more off, so
        // no further history is requested.
        if (messageList.size() > 0) {
            Collections.sort(messageList, new MessageTimeComparator()); // 从小到大排列
            enqueueMessages(messageList, 2);
        } else {
            setLoadMoreEnabled(false);
        }
    }

    /**
     * 收取历史消息失败的回调
     */
    @Override
    public void onHistoryFailed() {
        getDataSource().finishLoadMore();
        finishRefresh();
    }

    /**
     * 获得录音权限
     */
    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onGroupEnterEffect(CSSummonGroupEnterEffectEvent liveEvent) {
    }

    @Override
    public void onEffectStart() {
    }

    @Override
    public void onEffectEnd() {
    }


    /**
     * 登录im
     */
    private void loginLiveIm() {
        // Quits the group first and joins whatever the outcome, so a join is attempted even when
        // the quit fails.
        LiveSdkManager.getInstance().getImManager().quitGroup(pollMessageQueue(), false, new ImLoginCallback() {

            @Override
            public void onSuccess() {
                enterGroupRoom();
            }

            @Override
            public void onFailure(int code, String message) {
                enterGroupRoom();
            }
        });
    }


    /**
     * 进入群组
     */
    private void enterGroupRoom() {
        LiveSdkManager.getInstance().getImManager().joinGroup(pollMessageQueue(), new ImLoginCallback() {

            @Override
            public void onSuccess() {
                // Effects start only after a successful IM join, and the room-side enter is then
                // requested with this activity passed in.
                getEffectHelper().start();
                schedulePoll().enterGroup(SquareChatActivity.this, getRoomUid());
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed join shows the SDK's message and closes the screen, which runs finish()
                // and its quit attempt.
                showToast(message, 0);
                finish();
            }
        });
    }
}
