// Stand-in for the Tencent live SDK's stream pusher (com.tencent.rtmp.TXLivePusher). No camera, encoder or network
// here: it keeps its state (preview, pushing, paused, settings) and, on startPusher, tells its listener on the main
// thread that the push began (PUSH_EVT_CONNECT_SUCC, PUSH_EVT_PUSH_BEGIN). Background music reports start and
// completion; snapshots answer null (no frame exists).
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }

    public interface AudioCustomProcessListener {
        void onRecordPcmData(byte[] data, long timeStamp, int sampleRate, int channels, int withBgm);

        void onRecordRawPcmData(byte[] data, long timeStamp, int sampleRate, int channels, int withBgm, boolean isMute);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener pushListener;
    private OnBGMNotify bgmNotify;
    private VideoCustomProcessListener videoProcessListener;
    private AudioCustomProcessListener audioProcessListener;
    private TXCloudVideoView previewView;
    private String url;
    private boolean pushing;
    private boolean paused;
    private boolean mirror;
    private boolean mute;
    private boolean frontCamera = true;
    private float bgmVolume = 1f;
    private float micVolume = 1f;
    private int videoQuality;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config == null ? new TXLivePushConfig() : config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    /**
     * Only the quality is kept; both adjust flags are ignored, so bitrate and resolution never
     * adapt as they can in the SDK.
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    /**
     * Nothing connects: both events are posted at once for any url, even null, and 0 is returned,
     * where the SDK reports them only after the server takes the stream.
     */
    public int startPusher(String url) {
        this.url = url;
        pushing = true;
        paused = false;
        event(TXLiveConstants.PUSH_EVT_CONNECT_SUCC, "connected");
        event(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, "push begin");
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean setMirror(boolean enable) {
        mirror = enable;
        return true;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Nothing is sent; the result only shows whether startPusher ran since the last stopPusher.
     */
    public boolean sendMessageEx(byte[] msg) {
        return pushing;
    }

    public void setBGMNofify(OnBGMNotify notify) {
        bgmNotify = notify;
    }

    /**
     * No audio plays: start and completion with code 0 are posted together, and onBGMProgress
     * never fires.
     */
    public boolean playBGM(String path) {
        final OnBGMNotify n = bgmNotify;
        if (n != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    n.onBGMStart();
                    n.onBGMComplete(0);
                }
            });
        }
        return true;
    }

    public boolean stopBGM() {
        return true;
    }

    public boolean pauseBGM() {
        return true;
    }

    public boolean resumeBGM() {
        return true;
    }

    public boolean setBGMVolume(float volume) {
        bgmVolume = volume;
        return true;
    }

    public boolean setMicVolume(float volume) {
        micVolume = volume;
        return true;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        videoProcessListener = listener;
    }

    public void setAudioProcessListener(AudioCustomProcessListener listener) {
        audioProcessListener = listener;
    }

    /**
     * A non-null listener always gets null here; the SDK hands it a bitmap of the current frame.
     */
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
        final ITXLivePushListener l = pushListener;
        if (l == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                Bundle b = new Bundle();
                b.putString(TXLiveConstants.EVT_MSG, msg);
                b.putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis());
                l.onPushEvent(code, b);
            }
        });
    }
}
