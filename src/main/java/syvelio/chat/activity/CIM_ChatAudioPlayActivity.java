/*
 * Adds voice-message playback to the chat panel activity. It first requests storage permissions.
 * It then plays a message's local attachment with the Speex player for the narrowband Speex MIME
 * type, and with the general audio player for any other type. The id, conversation id and chat
 * name of the playing message are kept in the shared key-value store under three keys. Those keys
 * are blanked when playback is stopped and when the screen resumes. Pausing or destroying the
 * screen stops both players, and destroying it also destroys the audio player instance.
 */
package syvelio.chat.activity;

import android.Manifest;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageCommonException;

import chat.bean.wrapper.AudioMessage;
import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import app.kv.MmkvStore;
import app.util.StringUtils;
import permission.request.PermissionRequest;
import extra.audio.speex.player.SpeexPlayer;

public abstract class CIM_ChatAudioPlayActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatPanelBaseActivity<FieldType, ConType>
{

    /**
     * 当前缓存的音频信息的key
     */
    public static final String MSG_ID_KEY = "playing_msg_id";

    /**
     * conversation session id
     */
    public static final String CVST_ID_KEY = "playing_cvst_id";

    /**
     * CIM会话的名称
     */
    public static final String CHAT_ID_KEY = "playing_chat_id";

    /**
     * 需要的运行时权限
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 清空当前播放的信息
     */
    public void clearPlayingInfo()
    {
        // Each of the three keys is overwritten with an empty string, so all of them are reset
        // together. Both stopAudioPlayback and onResume rely on this.
        MmkvStore.getInstance().putString(MSG_ID_KEY, "");
        MmkvStore.getInstance().putString(CVST_ID_KEY, "");
        MmkvStore.getInstance().putString(CHAT_ID_KEY, "");
    }

    /**
     * 缓存音频信息
     */
    public void savePlayingInfo(AudioMessage message)
    {
        // Stores the message id, its conversation id and its chat name side by side, so a reader
        // of these keys can tell which message is playing. clearPlayingInfo blanks all three.
        MmkvStore.getInstance().putString(MSG_ID_KEY, message.getMsgId());
        MmkvStore.getInstance().putString(CVST_ID_KEY, message.getLConvId());
        MmkvStore.getInstance().putString(CHAT_ID_KEY, message.getChatName2());
    }

    /**
     * 播放消息中的音频文件
     */
    public void playAudioMessage(final AudioMessage message, final PlayerListenerImpl listener)
    {
        // 申请权限
        requestPermission(new PermissionRequest(storagePermissions)
        {

            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {
                // A denial is reported to the listener as an exception. With no listener the
                // denial is silent and nothing plays.
                if (null != listener)
                    listener.onException2(new MageCommonException("运行时权限被拒绝!"));
            }

            @Override
            public void allPermissionGranted()
            {
                // 播放语音消息

                String localPath = message.getAttPath2();
                // With no local attachment path there is nothing to play, so the call returns
                // without notifying the listener.
                if (StringUtils.isEmptyOrNull(localPath)) return;

                String mimeType = message.getAttMimeType2();
                // Only the exact string audio/speex-nb goes to the Speex player. A null type or
                // any other type uses the general player, which is obtained with the host
                // activity.
                if (null != mimeType && mimeType.equals("audio/speex-nb"))
                    SpeexPlayer.getInstance().setListener(listener).play(localPath);
                else
                    AudioPlayer.getInstance(CIM_ChatAudioPlayActivity.this.getActivity()).setListener(listener).playPath(localPath);
            }
        });
    }

    /**
     * 停止播放
     */
    public void stopAudioPlayback()
    {
        // 停止音频播放
        AudioPlayer.getInstance(this).stop();
        // 停止speex格式的播放
        SpeexPlayer.getInstance().stop();
        // 清空缓存记录
        clearPlayingInfo();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Playback is stopped after the superclass teardown has run. The audio player instance for
        // this activity is then destroyed as well, which pausing does not do.
        stopAudioPlayback();
        AudioPlayer.getInstance(this).destroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the foreground stops any voice message that is playing and blanks the cached
        // playing info.
        stopAudioPlayback();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resuming only blanks the cached info; it does not restart playback that was stopped on
        // pause.
        clearPlayingInfo();
    }
}
