/*
 * Wraps TXVodPlayer behind VideoPlayerController; play, pause, resume, seekTo and setFullScreen do
 * nothing until init has created the player. Calls from the caller and events from the player in
 * onPlayEvent change the same playing and paused flags and both report through notifyState, so the
 * listener sees one stream of states. release drops the player and the listener, and init is
 * needed again before any playback.
 */
package com.cyvaza.live.sdk.player;

import android.content.Context;
import android.os.Bundle;

import com.cyvaza.live.sdk.listener.PlayerListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The video player on Tencent's on-demand player (TXVodPlayer): its events become the
 * controller's states and progress.
 */
public class VideoPlayerImpl implements VideoPlayerController, ITXVodPlayListener {

    /**
     * Sent to onError whenever startPlay returns nonzero, whatever the player's reason was.
     */
    public static final int ERROR_NO_URL = -1;

    private TXVodPlayer player;
    private PlayerListener listener;
    private String url;
    private boolean playing;
    /**
     * True only after pause(); resume uses it to tell a paused video, resumed in place, from a
     * stopped, ended or failed one, which is played again from url.
     */
    private boolean paused;

    @Override
    public void init(TXCloudVideoView videoView, Context context) {
        player = new TXVodPlayer(context);
        player.setPlayerView(videoView);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        player.setVodListener(this);
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void play(String url) {
        if (player == null) {
            return;
        }
        this.url = url;
        paused = false;
        // LOADING is reported before startPlay, so a failed start gives the listener LOADING, then
        // STOPPED, then onError(ERROR_NO_URL).
        notifyState(STATE_LOADING);
        if (player.startPlay(url) != 0) {
            playing = false;
            notifyState(STATE_STOPPED);
            if (listener != null) {
                listener.onError(ERROR_NO_URL);
            }
        }
    }

    @Override
    public void pause() {
        if (player != null && playing) {
            player.pause();
            playing = false;
            paused = true;
            notifyState(STATE_PAUSED);
        }
    }

    @Override
    public void resume() {
        if (player == null) {
            return;
        }
        // Nothing happens while already playing, or before play has ever stored a URL.
        if (!playing && url != null) {
            if (!paused) {
                // stop, the end of the video and errors all clear paused, so resume restarts from
                // the stored URL.
                play(url);
                return;
            }
            player.resume();
            paused = false;
            playing = true;
            notifyState(STATE_PLAYING);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stopPlay(true);
        }
        playing = false;
        paused = false;
        notifyState(STATE_STOPPED);
    }

    @Override
    public void seekTo(int percent) {
        if (player == null) {
            return;
        }
        float duration = player.getDuration();
        // Out-of-range input is clamped: 150 becomes 100, the end. With a 120 s video, 25 seeks to
        // 120 * 25 / 100 = 30 s.
        int p = Math.max(0, Math.min(100, percent));
        player.seek(duration * p / 100f);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (player != null) {
            player.setRenderMode(fullScreen ? TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION
                    : TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.stopPlay(true);
            player.setVodListener(null);
            player = null;
        }
        playing = false;
        listener = null;
    }

    @Override
    public void onPlayEvent(TXVodPlayer p, int event, Bundle param) {
        // playing turns true here, not in play(), so isPlaying stays false while the video is
        // loading.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            playing = true;
            notifyState(STATE_PLAYING);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            notifyState(STATE_LOADING);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            playing = false;
            paused = false;
            notifyState(STATE_STOPPED);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS && listener != null && param != null) {
            listener.onProgress(param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS), param.getInt(TXLiveConstants.EVT_PLAY_DURATION));
        } else if (event < 0) {
            playing = false;
            paused = false;
            notifyState(STATE_STOPPED);
            if (listener != null) {
                listener.onError(event);
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer p, Bundle status) {
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onPlayEvent(state);
        }
    }
}
