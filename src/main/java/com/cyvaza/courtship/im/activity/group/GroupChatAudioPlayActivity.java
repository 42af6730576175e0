/*
 * Voice playback layer. It plays an AudioMessage's local file with SpeexPlayer when the type is
 * "audio/speex-nb" and with AudioPlayerManager otherwise, but only after storage permissions are
 * granted. The ids of the playing message are kept in PreferenceHelper under three keys. These
 * keys are blanked on resume and whenever playback stops; stopPlaying runs on pause and destroy,
 * and destroy also releases the player manager.
 */
package com.cyvaza.courtship.im.activity.group;

import android.Manifest;

import syvelio.chat.bean.message.AudioMessage;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.mage.audio.AudioPlayerManager;
import syvelio.mage.audio.callback.AudioPlayCallback;
import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.store.PreferenceHelper;
import syvelio.mage.utils.StringUtils;

import com.baihe.speex.player.SpeexPlayer;

/**
 * 功能描述: 音频播放子模块
 */

public abstract class GroupChatAudioPlayActivity extends GroupChatExpressionActivity {

    /**
     * 播放中的语音消息Id
     */
    public static final String KEY_PLAYING_MSG_ID = "playing2_msg_id";

    /**
     * 播放中的语音消息所属会话Id
     */
    public static final String KEY_PLAYING_CVST_ID = "playing2_cvst_id";

    /**
     * 播放中的语音消息所属会话类Id
     */
    public static final String KEY_PLAYING_CHAT_ID = "playing2_chat_id";

    /**
     * 存储权限
     */
    private String[] audioPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public void onResume() {
        super.onResume();
        // Clears any playing ids left over, so no row shows as playing when the screen comes back.
        clearPlayingInfo();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopPlaying();

        AudioPlayerManager.getInstance(this).release();
    }

    public void playAudio(final AudioMessage message, final AudioPlayCallback callback) {

        // A denial reports an error through the callback, if one is given; a grant with an empty
        // local path returns without calling the callback at all.
        requestPermission(new PermissionRequest(audioPermissions) {

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                if (callback != null) {
                    callback.onError(new MageCommonException("运行时权限被拒绝!"));
                }
            }

            @Override
            public void allPermissionGranted() {
                String localCachePath = message.getLocalPath();
                if (StringUtils.isEmpty(localCachePath)) {
                    return;
                }

                final String audioType = message.getAudioType();

                //使用Speex-nb方式播放音频
                if (audioType != null && audioType.equals("audio/speex-nb")) {
                    SpeexPlayer.getInstance().setCallback(callback).play(localCachePath);
                }
                //使用默认播放器播放音频
                else {
                    AudioPlayerManager.getInstance(getHostActivity()).setCallback(callback).play(localCachePath);
                }
            }

        });

    }

    public void stopPlaying() {
        // Both players are stopped whichever one is active, and the stored ids are blanked.
        AudioPlayerManager.getInstance(this).stop();
        SpeexPlayer.getInstance().stop();
        clearPlayingInfo();
    }

    public void savePlayingInfo(AudioMessage message) {
        PreferenceHelper.getInstance().setString(KEY_PLAYING_MSG_ID, message.getMessageId());
        PreferenceHelper.getInstance().setString(KEY_PLAYING_CVST_ID, message.getConversationId());
        PreferenceHelper.getInstance().setString(KEY_PLAYING_CHAT_ID, message.getChatId());
    }

    /**
     * The voice message a group row started playing: its ids are kept as savePlayingInfo keeps them, so the other
     * rows stop showing themselves as playing.
     */
    public void setPlayingMessage(syvelio.chat.bean.helper.AudioMessage message) {
        if (message == null || message.getMessage() == null) {
            return;
        }
        // Fills the same three keys from the wrapped message: msgId, its conversation id and its
        // chat name.
        PreferenceHelper.getInstance().setString(KEY_PLAYING_MSG_ID, message.getMessage().getMsgId());
        PreferenceHelper.getInstance().setString(KEY_PLAYING_CVST_ID, message.getMessage().getlConvId());
        PreferenceHelper.getInstance().setString(KEY_PLAYING_CHAT_ID, message.getMessage().getChatName());
    }

    public void clearPlayingInfo() {
        // The keys are set to empty strings, not removed.
        PreferenceHelper.getInstance().setString(KEY_PLAYING_MSG_ID, "");
        PreferenceHelper.getInstance().setString(KEY_PLAYING_CVST_ID, "");
        PreferenceHelper.getInstance().setString(KEY_PLAYING_CHAT_ID, "");
    }
}
