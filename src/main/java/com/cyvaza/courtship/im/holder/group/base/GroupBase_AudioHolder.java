/*
 * Base for voice-message rows: on top of the download handling, it sizes the bubble by duration
 * and drives playback through the chat activity. loadData widens the container and shows the start
 * or stop state from the message's playing flag. startAudioPlay checks the download, playing and
 * activity state before handing the message and a listener to the activity's playAudio. The
 * listener's callbacks keep the message's playing flag, the activity's playing-message record and
 * the row's UI in step, and report failures through onAudioPlayError with the codes 101 to 106.
 */
package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.AudioMessage;
import syvelio.chat.bean.helper.AudioMessageHelper;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.audio.listener.AudioPlayListener;
import syvelio.mage.log.Logger;
import syvelio.mage.preference.PreferenceHelper;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import java.util.List;

/**
 * 语音消息Holder基类。
 * <p>
 * 负责根据语音时长调整容器宽度，以及开始和停止播放语音。
 */

public abstract class GroupBase_AudioHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends AudioMessage>
        extends GroupBase_MediaHolder<Template, FieldType, MsgHelper> {

    public static final int AUDIO_PLAY_ERROR_MSG_NOT_DOWNLOAD = 101;
    public static final int AUDIO_PLAY_ERROR_FILE_NOT_FOUND = 102;
    public static final int AUDIO_PLAY_ERROR_CUR_MSG_IS_PLAYING = 103;
    public static final int AUDIO_PLAY_ERROR_CUR_MSG_IS_STOPED = 104;
    public static final int AUDIO_PLAY_ERROR_ACTIVITY_CLOSED = 105;
    public static final int AUDIO_PLAY_ERROR_OTHER = 106;

    /**
     * The constructor always overwrites this default with the configured audio limit from the
     * style settings.
     */
    private long maxRecordTime = 60 * 1000;
    /**
     * Field initializers run after the superclass constructor returns, so getActivity() here sees
     * whatever that constructor stored. diffWidth is the range of about 90 dp, in pixels, that the
     * duration scales across.
     */
    private int maxWidth = DensityUtils.dpToPx(getActivity(), 180);
    private int minWidth = DensityUtils.dpToPx(getActivity(), 90);
    private int diffWidth = maxWidth - minWidth;

    View audioContainer;

    public GroupBase_AudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);

        maxRecordTime = ((GroupChatTemplate) getActivity()).getStyleSettings().getAudioSettings().getMaxRecordTime();
    }

    @Override
    public void loadData() {
        super.loadData();

        // The container is fetched on each load; when a subclass returns null, both the width and
        // the play state are left untouched.
        audioContainer = getAudioContainer();
        if (audioContainer == null) {
            Logger.warn(CIM_HOLDER_TAG, "语音消息容器为空");
            return;
        }

        // 重新调整语音容器的宽度
        resizeAudioContainerWidth();

        if (getMessage().isPlaying()) {
            Logger.info("uu", "CIM_AudioHolder start play");
            onAudioStartPlay();
        } else {
            Logger.info("uu", "CIM_AudioHolder stop play");
            onAudioStopPlay();
        }
    }

    private void resizeAudioContainerWidth() {
        // Width grows linearly with duration between the two bounds. With a limit of 60000 and a
        // duration of 30000, proportion is 0.5 and the width is minWidth plus half of diffWidth,
        // about 135 dp. Duration and limit must share a unit, and nothing clamps the result, so a
        // duration above the limit gives a width beyond maxWidth.
        float proportion = (float) getMessage().getDuration() / maxRecordTime;
        int dynamicWidth = (int) (diffWidth * proportion + minWidth);
        audioContainer.getLayoutParams().width = dynamicWidth;
    }

    /**
     * 开始播放语音
     */
    protected void startAudioPlay() {

        // 首先，检查文件是否存储到本地，好进行播放
        if (getMessage().getAttachmentStatus() != 4) {
            // Any status other than 4 reports error 101 and restarts the download through
            // downloadOnceMore, which sets status 1 or 2 depending on whether a URL exists.
            onAudioPlayError(AUDIO_PLAY_ERROR_MSG_NOT_DOWNLOAD, "语音未下载");
            // 重新启动下载
            downloadOnceMore();
            return;
        }

        // A second tap on the message that is already playing is rejected with 103 rather than
        // restarting playback.
        if (getMessage().isPlaying()) {
            onAudioPlayError(AUDIO_PLAY_ERROR_CUR_MSG_IS_PLAYING, "当前消息正在播放");
            return;
        }

        if (getActivity() == null) {
            onAudioPlayError(AUDIO_PLAY_ERROR_ACTIVITY_CLOSED, "会话Activity已销毁");
            return;
        }

        // 下载完整，文件存在，就开始播放
        ((GroupChatTemplate) getActivity()).playAudio(getMessage(), new AudioPlayListener() {

            // Natural completion is routed through onStop, so it resets the same state as an
            // explicit stop.
            @Override
            public void onComplete() {
                super.onComplete();
                onStop();
            }

            @Override
            public void onStart() {
                super.onStart();

                // 开始播放后，设置此条音频消息为播放状态
                getMessage().setPlaying(true);

                // 第一步，用历史记录在播放的信息对象，去当前会话数据源中找过，找到了就修改成停止状态
                String msg_id = PreferenceHelper.getInstance().getString("playing2_msg_id");
                PreferenceHelper.getInstance().getString("playing2_cvst_id");
                PreferenceHelper.getInstance().getString("playing2_chat_id");
                // The previously playing message id is read from preferences. If it names another
                // message, every matching entry in the activity's message list is marked not
                // playing and its position is queued for refresh. Only then is this message
                // recorded as the playing one, so two rows do not both show a playing state.
                if (!StringUtils.isEmpty(msg_id)
                        && !msg_id.equals(getMessage().getMsgId())) {
                    if (((GroupChatTemplate) getActivity()).getDataSource() != null) {
                        List<CSEntityMessage> dataSet = ((GroupChatTemplate) getActivity()).getDataSource().getMessages();
                        for (int i = 0; i < dataSet.size(); i++) {
                            EntityBaseMessage message = dataSet.get(i);
                            if (message.getMsgId().equals(msg_id)) {
                                new AudioMessageHelper<>(message).setPlaying(false);

                                // 通知适配器刷新这一条消息
                                ((GroupChatTemplate) getActivity()).enqueueItemTask(i);
                            }
                        }
                    }
                }

                // 第二步，把当前消息更新为正在播放的消息
                ((GroupChatTemplate) getActivity()).setPlayingMessage(getMessage());

                Logger.info("uu", "CIM_AudioHolder start play");
                onAudioStartPlay();
            }

            @Override
            public void onStop() {
                super.onStop();

                // 停止播放后，设置此条音频消息为未播放状态
                getMessage().setPlaying(false);

                ((GroupChatTemplate) getActivity()).clearPlayingInfo();

                Logger.info("uu", "CIM_AudioHolder stop play");
                onAudioStopPlay();
            }

            // Errors reset the flag and the activity's playing record as onStop does, call
            // onAudioStopPlay, then report code 106 with the exception's message.
            @Override
            public void onError(Exception e) {
                super.onError(e);

                getMessage().setPlaying(false);

                ((GroupChatTemplate) getActivity()).clearPlayingInfo();

                Logger.info("uu", "CIM_AudioHolder stop play");
                onAudioStopPlay();
                onAudioPlayError(AUDIO_PLAY_ERROR_OTHER, e.getMessage());
            }
        });
    }

    /**
     * 停止播放语音
     */
    public void stopAudioPlay() {
        // This method only asks the activity to stop; it does not itself clear the playing flag or
        // call onAudioStopPlay.
        if (!getMessage().isPlaying()) {
            onAudioPlayError(AUDIO_PLAY_ERROR_CUR_MSG_IS_STOPED, "当前消息没有播放");
            return;
        }

        if (getActivity() == null) {
            onAudioPlayError(AUDIO_PLAY_ERROR_ACTIVITY_CLOSED, "会话Activity已销毁");
            return;
        }

        ((GroupChatTemplate) getActivity()).stopPlaying();
    }

    /**
     * 语音消息容器
     */
    public abstract View getAudioContainer();

    /**
     * 开始播放语音消息
     */
    public abstract void onAudioStartPlay();

    /**
     * 停止播放语音消息
     */
    public abstract void onAudioStopPlay();

    /**
     * 语音播放出错
     */
    public abstract void onAudioPlayError(int errorCode, String errorMsg);

    /**
     * The download hooks are empty here, so an audio subclass that needs download feedback must
     * override them.
     */
    @Override
    public void onAtchStartDownload() {
    }

    @Override
    public void onAtchDownLoading() {

    }

    @Override
    public void onAtchDownloadSuccess() {

    }

    @Override
    public void onAtchDownloadFailed() {

    }

    @Override
    public void onAtchStatusUnknow() {

    }
}
