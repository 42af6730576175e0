// Stand-in for the Tencent live SDK's video-on-demand player (com.tencent.rtmp.TXVodPlayer). No decoder here: it keeps
// its state and, on startPlay, tells its listener on the main thread that play began (PLAY_EVT_PLAY_BEGIN).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView view;
    private String url;
    private boolean playing;
    private boolean loop;
    private boolean mute;
    private int renderMode;
    private int renderRotation;
    private float position;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int startPlay(String url) {
        if (url == null || url.length() == 0) return -1;
        this.url = url;
        playing = true;
        position = 0;
        final ITXVodPlayListener l = listener;
        if (l != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    Bundle b = new Bundle();
                    b.putString(TXLiveConstants.EVT_MSG, "play begin");
                    l.onPlayEvent(TXVodPlayer.this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, b);
                }
            });
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null) playing = true;
    }

    /**
     * Only records the value; nothing advances it, so getCurrentPlaybackTime stays at the last
     * seek, or 0 after startPlay.
     */
    public void seek(int seconds) {
        position = seconds;
    }

    public void seek(float seconds) {
        position = seconds;
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    /**
     * Always 0 here; the SDK returns the video's length in seconds.
     */
    public float getDuration() {
        return 0;
    }
}
