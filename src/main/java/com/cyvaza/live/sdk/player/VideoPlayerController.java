package com.cyvaza.live.sdk.player;

import android.content.Context;

import com.cyvaza.live.sdk.listener.PlayerListener;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays a video (by URL) in a video view.
 */
public interface VideoPlayerController {

    /** Playing. */
    int STATE_PLAYING = 101;
    /** Paused. */
    int STATE_PAUSED = 102;
    /** Stopped or at its end. */
    int STATE_STOPPED = 103;
    /** Loading. */
    int STATE_LOADING = 104;

    void init(TXCloudVideoView videoView, Context context);

    void setPlayerListener(PlayerListener listener);

    void play(String url);

    void pause();

    void resume();

    void stop();

    /** Goes to that share of the video (0..100). */
    void seekTo(int percent);

    boolean isPlaying();

    void setFullScreen(boolean fullScreen);

    void release();
}
