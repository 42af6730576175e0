// Stand-in for the Tencent live SDK's stream player (com.tencent.rtmp.TXLivePlayer). No decoder or network here: it
// keeps its state and, on startPlay, tells its listener on the main thread that play began (PLAY_EVT_CONNECT_SUCC,
// PLAY_EVT_PLAY_BEGIN). Snapshots answer null (no frame exists).
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;
    public static final int PLAY_TYPE_LOCAL_VIDEO = 6;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    public interface ITXAudioRawDataListener {
        void onPcmDataAvailable(byte[] buf, long timeStamp);

        void onAudioInfoChanged(int sampleRate, int channels, int bits);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private ITXLivePlayListener playListener;
    private ITXAudioRawDataListener audioRawDataListener;
    private TXCloudVideoView view;
    private String url;
    private int renderMode;
    private int renderRotation;
    private boolean playing;
    private boolean mute;
    private boolean hardwareDecode;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config == null ? new TXLivePlayConfig() : config;
    }

    /**
     * The view is stored, but nothing is ever drawn into it.
     */
    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    /**
     * Stored but never called here; no PCM data is produced.
     */
    public void setAudioRawDataListener(ITXAudioRawDataListener listener) {
        audioRawDataListener = listener;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Only an empty URL is refused (-1); the type is ignored and any other URL counts as playing,
     * whereas the SDK also rejects an invalid URL (-2) or type (-3) and reports connection
     * failures.
     */
    public int startPlay(String url, int type) {
        if (url == null || url.length() == 0) return -1;
        this.url = url;
        playing = true;
        event(TXLiveConstants.PLAY_EVT_CONNECT_SUCC, "connected");
        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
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

    public boolean isPlaying() {
        return playing;
    }

    public void snapshot(final ITXSnapshotListener listener) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(null);
            }
        });
    }

    private void event(final int code, final String msg) {
        final ITXLivePlayListener l = playListener;
        if (l == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                Bundle b = new Bundle();
                b.putString(TXLiveConstants.EVT_MSG, msg);
                l.onPlayEvent(code, b);
            }
        });
    }
}
