// Stand-in for the Speex-nb voice player (extra.audio.speex.player.SpeexPlayer): the Speex codec is an outside native
// library that can't be had here. This one plays the file through Android's MediaPlayer (which plays what the platform
// decodes; a real Speex file fails there and is reported through onException2) and reports to the PlayerListener as
// the chat's AudioPlayer does: prepared, start, completed, stop, errors.
package extra.audio.speex.player;

import android.media.MediaPlayer;

import app.audio.listener.PlayerListener;

public class SpeexPlayer {

    private static SpeexPlayer instance;

    private MediaPlayer player;
    private PlayerListener listener;

    public static synchronized SpeexPlayer getInstance() {
        if (instance == null)
            instance = new SpeexPlayer();
        return instance;
    }

    public SpeexPlayer setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isPlaying() {
        return player != null;
    }

    public void play(String path) {
        stop();
        final PlayerListener l = listener;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(path);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    release(m);
                    if (l != null)
                        l.onPlayCompleted2();
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer m, int what, int extra) {
                    release(m);
                    if (l != null)
                        l.onException2(new Exception("speex play error " + what + "/" + extra));
                    return true;
                }
            });
            mp.prepare();
            if (l != null)
                l.onPrepared2();
            mp.start();
            if (l != null)
                l.onStartPlay2();
        } catch (Exception e) {
            release(mp);
            if (l != null)
                l.onException2(e);
        }
    }

    public void stop() {
        MediaPlayer mp = player;
        if (mp == null)
            return;
        PlayerListener l = listener;
        try {
            mp.stop();
        } catch (IllegalStateException ignored) {
        }
        release(mp);
        if (l != null)
            l.onStopPlay2();
    }

    private void release(MediaPlayer mp) {
        if (player == mp)
            player = null;
        mp.release();
    }
}
