// Stand-in for the Speex-nb voice player under its other package name (com.baihe.speex.player.SpeexPlayer, used by
// the CS group chat): the Speex codec is an outside native library that can't be had here. It hands on to the
// stand-in extra.audio.speex.player.SpeexPlayer and reports to an AudioPlayCallback (start, complete, stop, error).
package com.baihe.speex.player;

import app.audio.listener.PlayerListener;
import syvelio.mage.audio.callback.AudioPlayCallback;

public class SpeexPlayer {

    private static SpeexPlayer instance;

    private AudioPlayCallback callback;

    public static synchronized SpeexPlayer getInstance() {
        if (instance == null)
            instance = new SpeexPlayer();
        return instance;
    }

    public SpeexPlayer setCallback(AudioPlayCallback callback) {
        this.callback = callback;
        return this;
    }

    public boolean isPlaying() {
        return extra.audio.speex.player.SpeexPlayer.getInstance().isPlaying();
    }

    public void play(String path) {
        final AudioPlayCallback c = callback;
        extra.audio.speex.player.SpeexPlayer.getInstance().setListener(new PlayerListener() {
            @Override
            public void onException2(Exception ex) {
                if (c != null) c.onError(ex);
            }

            @Override
            public void onPrepared2() {
            }

            @Override
            public void onStartPlay2() {
                if (c != null) c.onStart();
            }

            @Override
            public void onPlayCompleted2() {
                if (c != null) {
                    c.onComplete();
                    c.onStop();
                }
            }

            @Override
            public void onStopPlay2() {
                if (c != null) c.onStop();
            }

            @Override
            public void onProgress(int progress) {
            }
        }).play(path);
    }

    public void stop() {
        extra.audio.speex.player.SpeexPlayer.getInstance().stop();
    }
}
