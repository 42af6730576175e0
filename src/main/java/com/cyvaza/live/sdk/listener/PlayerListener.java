package com.cyvaza.live.sdk.listener;

/**
 * What a video player tells its view: its state (VideoPlayerController.STATE_...), errors, and
 * the play position and length in seconds.
 */
public interface PlayerListener {

    void onPlayEvent(int state);

    void onError(int error);

    void onProgress(int playPosition, int duration);
}
