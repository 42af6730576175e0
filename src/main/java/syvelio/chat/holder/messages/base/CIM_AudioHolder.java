/*
 * Binds an audio message row and controls its playback. loadData sizes the audio container between
 * a minimum and a maximum width, in proportion to the message duration over the configured maximum
 * record time. It then shows the playing or stopped state from the message's played flag.
 * startAudioPlay and stopAudioPlay check preconditions and report failures through
 * onAudioPlayError with the codes below; otherwise they go through the activity. The player
 * listener keeps the played flag, the activity's saved playing info and the row of any previously
 * playing message in step.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.AudioMessage;
import app.core.log.Logger2;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.kv.MmkvStore;
import app.audio.listener.impl.PlayerListenerImpl;

import java.util.List;

public abstract class CIM_AudioHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends AudioMessage>
        extends CIM_MediaHolder<Template, FieldType, MsgHelper> {

    /**
     * Codes that tell failures apart in onAudioPlayError; each check in the play and stop methods
     * passes one, together with a short message.
     */
    public static final int AUDIO_PLAY_ERROR_MSG_NOT_DOWNLOAD = 101;
    public static final int AUDIO_PLAY_ERROR_FILE_NOT_FOUND = 102;
    public static final int AUDIO_PLAY_ERROR_CUR_MSG_IS_PLAYING = 103;
    public static final int AUDIO_PLAY_ERROR_CUR_MSG_IS_STOPED = 104;
    public static final int AUDIO_PLAY_ERROR_ACTIVITY_CLOSED = 105;
    public static final int AUDIO_PLAY_ERROR_OTHER = 106;

    /**
     * Set in loadData from getAudioContainer; its layout width is rewritten for each bound
     * message.
     */
    public View audioContainer;

    /**
     * Starts at 60000 and is replaced in the constructor by the chat config's maximum record time;
     * it is the divisor for the width rate.
     */
    private long maxRecordTime = 60000;
    /**
     * 180 dp and 90 dp converted to pixels for this activity's density; diffWidth is the range
     * over which a row can grow.
     */
    private int maxWidth = DensityUtils.dpToPx((Context) getActivity(), 180);
    private int minWidth = DensityUtils.dpToPx((Context) getActivity(), 90);
    private int diffWidth = maxWidth - minWidth;

    // ===========================================================
    //            构造函数
    // ===========================================================

    public CIM_AudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);

        // 初始化最大时长
        maxRecordTime = getActivity().getChatConfig().getAudioConfig().getMaxRecordTime();
    }

    // ===========================================================
    //            内部工具方法
    // ===========================================================

    /**
     * 按照时长计算动态大小
     */
    private void resizeAudioContainerWidth() {

        // Worked example at density 3: the widths are 540 and 270, so diffWidth is 270. With a
        // maximum of 60000 and a duration of 15000 the rate is 0.25, giving 270 * 0.25 + 270 =
        // 337.5, which the int cast truncates to 337.
        float durationRate = (float) getMessage().getDuration() / (float) maxRecordTime;

        int finalWidth = (int) (diffWidth * durationRate + minWidth);

        audioContainer.getLayoutParams().width = finalWidth;
    }


    /**
     * 自定义反馈，一般当音频开始播放后会调用
     */
    public abstract void onAudioStartPlay();

    /**
     * 自定义反馈，一般当音频结束播放后会调用
     */
    public abstract void onAudioStopPlay();

    /**
     * 自定义反馈，一般当音频播放错误后会呼叫
     */
    public abstract void onAudioPlayError(int errorCode, String errorMsg);

    // ===========================================================
    //            方法重载
    // ===========================================================

    @Override
    public void loadData() {
        super.loadData();

        // 音频容器
        audioContainer = getAudioContainer();

        // 如果音频容器为空，就不再执行后续方法
        if (audioContainer == null) {
            // Without a container, neither the width nor the play state is applied, so the row
            // keeps its previous width and play state.
            Logger2.error(CIM_HOLDER_TAG, "语音消息容器为空");
            return;
        }

        // 按照时长计算动态大小
        resizeAudioContainerWidth();

        // The played flag decides which state a re-bound row shows. It is set by the listener in
        // startAudioPlay and cleared on stop, completion or error.
        if (getMessage().isPlayed()) {
            Logger2.debug("uu", "CIM_AudioHolder start play");
            onAudioStartPlay();
        } else {
            Logger2.debug("uu", "CIM_AudioHolder stop play");
            onAudioStopPlay();
        }
    }

    /**
     * 播放当前音频
     */
    public void startAudioPlay() {

        // 如果当前语音消息还没有下载
        if (getMessage().getAttStatus2() != 4) {
            // Any status other than 4 (downloaded) reports the error and then restarts the
            // download through downloadOnceMore.
            onAudioPlayError(AUDIO_PLAY_ERROR_MSG_NOT_DOWNLOAD, "语音未下载");

            // 重新下载
            downloadOnceMore();
            return;
        }

        // 如果当前消息正在播放
        if (getMessage().isPlayed()){
            // A second start on the same message is refused while the flag is set; ending playback
            // goes through stopAudioPlay.
            onAudioPlayError(AUDIO_PLAY_ERROR_CUR_MSG_IS_PLAYING, "当前消息正在播放");
            return;
        }

        if (getActivity() == null){
            onAudioPlayError(AUDIO_PLAY_ERROR_ACTIVITY_CLOSED, "会话Activity已销毁");
            return;
        }

        // On start the listener sets played and redraws the row of any other playing message. Stop
        // and completion clear played and the saved playing info. An exception clears both as
        // well.
        getActivity().playAudioMessage(getMessage(), new PlayerListenerImpl() {
            @Override
            public void onException2(Exception e) {
                // The error path clears state the same way onStopPlay2 does, then also reports
                // AUDIO_PLAY_ERROR_OTHER with the exception's message.
                super.onException2(e);

                getMessage().setPlayed(false);

                getActivity().clearPlayingInfo();

                Logger2.debug("uu", "CIM_AudioHolder stop play");
                onAudioStopPlay();

                onAudioPlayError(AUDIO_PLAY_ERROR_OTHER, e.getMessage());
            }

            @Override
            public void onStartPlay2() {
                super.onStartPlay2();

                // The flag is set before the older message is looked up, so this row already
                // counts as playing.
                getMessage().setPlayed(true);

                // region 处理多个语音消息同时播放的问题

                String lastPlayedMsgID = MmkvStore.getInstance().getString("playing_msg_id");
                // The previous message is redrawn only when the stored chat and conversation match
                // this message and the stored id differs. For example, if B starts while A in the
                // same conversation was stored as playing, A's row is queued for refresh.
                String lastPlayedConvId = MmkvStore.getInstance().getString("playing_cvst_id");
                String lastPlayedChatName = MmkvStore.getInstance().getString("playing_chat_id");

                if (!StringUtils.isEmptyOrNull(lastPlayedChatName) &&
                        lastPlayedChatName.equals(getMessage().getChatName2()) &&
                        !StringUtils.isEmptyOrNull(lastPlayedConvId) &&
                        lastPlayedConvId.equals(getMessage().getLConvId()) &&
                        !StringUtils.isEmptyOrNull(lastPlayedMsgID) &&
                        !lastPlayedMsgID.equals(getMessage().getMsgId())) {

                    // Searches the conversation's cached message list by id without stopping at
                    // the first hit, so every matching index gets a played-false wrapper and is
                    // queued with addIndexedTask.
                    List<EntityBaseMessage> messages = getActivity().getConversation().getChatFieldsCache().getList();

                    // 遍历缓存区，找到上次正在播放的语音消息
                    for (int i = 0; i < messages.size(); i++) {
                        EntityBaseMessage msg = messages.get(i);
                        if (msg.getMsgId().equals(lastPlayedMsgID)) {

                            AudioMessage audioMessage = new AudioMessage<>(msg);
                            audioMessage.setPlayed(false);

                            // 强制刷新上一条正在播放的音频
                            getActivity().addIndexedTask(i);
                        }
                    }

                }

                // endregion

                // 保存正在播放的语音信息
                getActivity().savePlayingInfo(getMessage());

                Logger2.debug("uu", "CIM_AudioHolder start play");

                onAudioStartPlay();

            }

            @Override
            public void onPlayCompleted2() {
                super.onPlayCompleted2();
                // Completion is routed through the stop path, so both end with the flag cleared,
                // the playing info cleared and onAudioStopPlay called.
                onStopPlay2();
            }

            @Override
            public void onStopPlay2() {
                super.onStopPlay2();

                getMessage().setPlayed(false);

                getActivity().clearPlayingInfo();

                Logger2.debug("uu", "CIM_AudioHolder stop play");
                onAudioStopPlay();
            }
        });
    }

    /**
     * Only asks the activity to stop. If the player then reports the stop, onStopPlay2 in the
     * listener above clears the flag and the playing info.
     */
    public void stopAudioPlay() {

        // 如果当前消息没有播放
        if (!getMessage().isPlayed()) {
            onAudioPlayError(AUDIO_PLAY_ERROR_CUR_MSG_IS_STOPED, "当前消息没有播放");
            return;
        }

        if (getActivity() == null){
            onAudioPlayError(AUDIO_PLAY_ERROR_ACTIVITY_CLOSED, "会话Activity已销毁");
            return;
        }

        getActivity().stopAudioPlayback();
    }

    /**
     * All five attachment status callbacks are empty here; audio rows show their state through the
     * play callbacks instead.
     */
    @Override
    public void onAtchDownLoading() {
    }

    @Override
    public void onAtchDownloadFailed() {
    }

    @Override
    public void onAtchDownloadSuccess() {
    }

    @Override
    public void onAtchStartDownload() {
    }

    @Override
    public void onAtchStatusUnknow() {
    }


    // ===========================================================
    //            抽象方法
    // ===========================================================

    public abstract View getAudioContainer();

}
