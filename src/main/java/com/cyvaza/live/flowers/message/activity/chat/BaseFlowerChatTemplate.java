/*
 * Base activity for the flowers chat, built on CIM_QQTemplate with flower messages and
 * conversations. It reads the user id and extra parameters from the intent, creates a
 * ChatMessageHelper, and forwards the template's send, resend, long-press and trigger callbacks to
 * flower-named hooks that do nothing until FlowerChatActivity overrides them. Three flags (waiting
 * for history, chat empty, history loaded) are shared with the subclass's history logic and
 * cleared together by resetStatusFlags. It also restores the list position to the last unread
 * message and can probe the microphone by briefly recording.
 */
package com.cyvaza.live.flowers.message.activity.chat;

import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import syvelio.chat.styleQQ.CIM_QQTemplate;

import com.cyvaza.live.flowers.message.bean.FlowerConversation;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.util.ActivityUtils;
import app.jump.IntentExtras;
import app.live.util2.GoLinkUtil;
import app.chat.send.ChatMessageHelper;
import app.live.messageservice.util.ClipboardHelper;
import live.ui.LiveUiSdk;
import app.live.panel.gift.model.GiftProp;

import org.json.JSONObject;

public abstract class BaseFlowerChatTemplate extends CIM_QQTemplate<FlowerEntityMessage, FlowerConversation> {

    /**
     * Both values are read from the intent extras in onCreate, before super.onCreate runs.
     */
    public String userId;
    public String otherParams;
    /**
     * Created at the end of onCreate. Until then it is null, which is why startInputHelper and
     * stopInputHelper check it.
     */
    public ChatMessageHelper inputHelper;
    /**
     * FlowerChatActivity sets this when it has to fetch the first history from the server, and
     * clears it, marking history as loaded, once that attempt ends.
     */
    private boolean isWaitingHistory = false;

    /**
     * Restores the list to the last unread message in two passes, posted 16 ms later so the list
     * has had a chance to lay out. Pass one jumps to unreadPosition - 1 with offset 0. Pass two,
     * once that row is laid out, uses an offset of list height minus row height so the row sits at
     * the bottom. Example: unread position 5, list 1600 px, row 200 px gives index 4 with offset
     * 1400.
     */
    @Override
    public void addRefreshTask() {
        // 界面已失效时不再继续
        if (ActivityUtils.isInvalid(getRecyclerView())) {
            return;
        }
        if (getRecyclerView() == null) {
            return;
        }
        // 消息定位到上次聊天未读消息的位置
        getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 先快速定位到记录的位置
                if (getLayoutManager() != null && getConversation().getChatFieldsCache() != null) {
                    int unreadPosition = getConversation().getChatFieldsCache().getUnreadPosition();
                    // An unread position of 0 or less means there is nothing to restore, so the
                    // list stays where it is.
                    if (unreadPosition > 0) {
                        getLayoutManager().scrollToPositionWithOffset(unreadPosition - 1, 0);
                    }
                }
                // Checked again because the page may have closed during the delay.
                if (ActivityUtils.isInvalid(getRecyclerView())) {
                    return;
                }
                if (getRecyclerView() == null) {
                    return;
                }
                // 再按列表高度与条目高度修正偏移
                if (getLayoutManager() != null && getConversation().getChatFieldsCache() != null) {
                    int unreadPosition = getConversation().getChatFieldsCache().getUnreadPosition();
                    if (unreadPosition > 0) {
                        View itemView = getLayoutManager().findViewByPosition(unreadPosition - 1);
                        // findViewByPosition returns null when the row is not laid out, and then
                        // the first jump is left as it is.
                        if (itemView != null) {
                            getLayoutManager().scrollToPositionWithOffset(unreadPosition - 1, getRecyclerView().getMeasuredHeight() - itemView.getMeasuredHeight());
                        }
                    }
                }
            }
        }, 16);
    }

    @Override
    public void onJsonData(JSONObject jsonObject) {
        // JSON actions from the chat are handed straight to GoLinkUtil for navigation.
        GoLinkUtil.jumpByJson(this, jsonObject);
    }

    /**
     * FlowerChatActivity calls this once the other side's info arrives or the history wait ends.
     * It does nothing before onCreate has created the helper.
     */
    public void startInputHelper() {
        if (inputHelper != null) {
            inputHelper.prependPendingMessage();
        }
    }

    public boolean isChatEmpty() {
        return isChatEmpty;
    }

    public boolean isHistoryLoaded() {
        return isHistoryLoaded;
    }

    public boolean isWaitingHistory() {
        return isWaitingHistory;
    }

    /**
     * An index of -1 is ignored. new Handler() binds to the calling thread's Looper, so this must
     * be called on a thread that has one. The indexed task then runs after the current work on
     * that thread.
     */
    public void scrollToMessage(final int index) {
        if (index == -1 || getAdapter() == null) {
            return;
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                addIndexedTask(index);
            }
        });
    }

    public void stopInputHelper() {
        if (inputHelper != null) {
            inputHelper.removeTipMessage();
        }
    }

    /**
     * Declared here but read through the accessors above. Both start false and are cleared again
     * by resetStatusFlags.
     */
    private boolean isChatEmpty = false;
    private boolean isHistoryLoaded = false;

    /**
     * FlowerChatActivity calls this from finish, which drops all three history and empty-chat
     * flags at once.
     */
    public void resetStatusFlags() {
        isWaitingHistory = false;
        isChatEmpty = false;
        isHistoryLoaded = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the module before the parent's creation, and again on every resume. The intent
        // extras are read first so they are already set while super.onCreate runs.
        LiveUiSdk.setCurrentModule("my");
        // 初始化
        userId = IntentExtras.getString("userID", getIntent());
        otherParams = IntentExtras.getString("otherParams", getIntent());
        super.onCreate(savedInstanceState);
        setBroadcastEnabled(true);

        setColorId(Color.WHITE);

        // Created after super.onCreate. Anything the parent triggers during creation still sees a
        // null helper.
        inputHelper = new ChatMessageHelper(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        LiveUiSdk.setCurrentModule("my");
        super.onResume();
        // Runs after super.onResume on every return to the page.
        ClipboardHelper.getInstance(this).clearClipboardIfPresent();
    }

    /**
     * 是否是空的聊天框
     */
    public void setChatEmpty(boolean chatEmpty) {
        isChatEmpty = chatEmpty;
    }

    /**
     * A message to send again (a failed one, or one waiting for its upload): the flowers chat
     * handles it in onMessageUpdate.
     */
    @Override
    public void resendMessage(FlowerEntityMessage message, int itemPosition) {
        onMessageUpdate(message, itemPosition);
    }

    /**
     * Empty by default. FlowerChatActivity overrides it to send by message type, and resendMessage
     * routes here as well.
     */
    public void onMessageUpdate(FlowerEntityMessage message, int layoutPosition) {
    }

    /*
     * The flowers chat's hooks under the names its pages use: what the input panels send
     * (sendTextMessage / sendVoiceMessage / sendStickerMessage) goes to onTextSend / onAudioSend /
     * onImageSend; a tapped trigger-bar button goes to bindTriggerItem(TriggerItem); a message the
     * page built is added and sent by addMessage2.
     */
    @Override
    public void sendTextMessage(String text, long time) {
        onTextSend(text, time);
    }

    @Override
    public void sendVoiceMessage(app.audio.model.AudioFile file, long duration) {
        // The duration is not passed on. onAudioSend receives the current clock time instead.
        onAudioSend(file, System.currentTimeMillis());
    }

    @Override
    public void sendStickerMessage(String file, long time) {
        onImageSend(file, time);
    }

    /**
     * This and the other on-hooks below do nothing until a subclass overrides them.
     */
    public void onTextSend(String content, long time) {
    }

    public void onAudioSend(app.audio.model.AudioFile audioFile, long time) {
    }

    public void onImageSend(String imagePath, long time) {
    }

    public void onMessageResend(FlowerEntityMessage msg) {
    }

    public void onMessageAction(FlowerEntityMessage msg) {
    }

    /** A long press on a message: the flowers chat's message action. */
    @Override
    public void onMessageLongClick(FlowerEntityMessage message) {
        onMessageAction(message);
    }

    public void onImageClicked(android.widget.ImageView preview) {
    }

    @Override
    public void bindTriggerItem(app.chat.trigger.Trigger trigger) {
        // Both branches end in the parent's bindTriggerItem. The TriggerItem overload exists so a
        // subclass can override just that case.
        if (trigger instanceof syvelio.chat.trigger.TriggerItem) {
            bindTriggerItem((syvelio.chat.trigger.TriggerItem) trigger);
        } else {
            super.bindTriggerItem(trigger);
        }
    }

    public void bindTriggerItem(syvelio.chat.trigger.TriggerItem item) {
        super.bindTriggerItem(item);
    }

    public void addMessage2(chat.bean.wrapper.BaseMessage message) {
        // Hands a message the page built to the template's sendChatMessage.
        sendChatMessage(message);
    }

    /** The panel layout under the input bar (the flowers chat's name). */
    public syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout getPanelRoot() {
        return getPanelLayout();
    }

    /** The other side's info as the holders read it (name badges, VIP): the conversation. */
    public FlowerConversation getChatUserInfo() {
        return getConversation();
    }

    /** A drawable of the app's resources (the info card's images). */
    public android.graphics.drawable.Drawable getDrawableCompat(int drawableRes) {
        return getDrawableRes(drawableRes);
    }

    public void setHistoryLoaded(boolean historyLoaded) {
        isHistoryLoaded = historyLoaded;
    }

    public void setWaitingHistory(boolean waitingHistory) {
        isWaitingHistory = waitingHistory;
    }

    /**
     * Checks the microphone by actually recording. It builds a mic AudioRecord at 44100 Hz mono
     * with a 44100-byte buffer, which is half a second of 16-bit mono. Initialization failure
     * returns false. A recorder that is not stopped beforehand, is not recording after
     * startRecording, or throws IllegalStateException also gives false. Only a recorder that
     * passes every step gives true. finally releases the recorder on every path, including the
     * early return.
     */
    public boolean hasRecordPermission() {
        Boolean recordingCorrectly = Boolean.TRUE;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                recordingCorrectly = Boolean.FALSE;
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                recordingCorrectly = Boolean.FALSE;
            }
            recorder.stop();
        } catch (IllegalStateException e) {
            recordingCorrectly = Boolean.FALSE;
        } finally {
            recorder.release();
        }
        return recordingCorrectly;
    }

    /**
     * 退出/关闭聊天
     */
    public abstract void exitChat();

    /**
     * 发送礼物消息
     * @param prop 礼物数据
     */
    public abstract void handleChatAction(GiftProp prop);
}
