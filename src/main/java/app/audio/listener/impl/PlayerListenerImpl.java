/*
 * Implements PlayerListener by logging: each playback event except progress writes one line under
 * TAG through Logger2.
 */
package app.audio.listener.impl;

import app.audio.listener.PlayerListener;
import app.core.log.Logger2;

public class PlayerListenerImpl implements PlayerListener {
    public static final String TAG = "PlayerListenerImpl";

    @Override
    public void onException2(Exception ex) {
        // Only the exception's message is logged, not its stack trace, and a null ex throws here.
        Logger2.log(TAG, "AudioPlayer: onException() \n" + ex.getMessage());

    }

    @Override
    public void onPrepared2() {
        Logger2.log(TAG, "AudioPlayer: onPrepared()");
    }

    @Override
    public void onStartPlay2() {
        Logger2.log(TAG, "AudioPlayer: onStartPlay()");
    }

    @Override
    public void onPlayCompleted2() {
        Logger2.log(TAG, "AudioPlayer: onPlayCompleted()");
    }

    @Override
    public void onStopPlay2() {
        Logger2.log(TAG, "AudioPlayer: onStopPlay()");
    }

    /**
     * Progress is ignored, so frequent updates add no log output.
     */
    @Override
    public void onProgress(int progress) {

    }
}
