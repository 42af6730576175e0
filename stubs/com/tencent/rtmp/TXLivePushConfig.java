// Stand-in for the Tencent live SDK's pusher settings (com.tencent.rtmp.TXLivePushConfig): keeps what is set.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    public int pauseFlag;
    public Bitmap pauseImg;
    public int videoResolution;
    public boolean pureAudio;
    public boolean screenCaptureAutoRotate = true;
    public int connectRetryCount = 3;
    public int connectRetryInterval = 3;
    public boolean aec;
    public boolean frontCamera = true;

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    /**
     * Ignores both arguments; the SDK uses them for the push duration and frame rate of the pause
     * image.
     */
    public void setPauseImg(int time, int fps) {
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void enablePureAudioPush(boolean enable) {
        pureAudio = enable;
    }

    public void enableScreenCaptureAutoRotate(boolean enable) {
        screenCaptureAutoRotate = enable;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        connectRetryInterval = interval;
    }

    public void enableAEC(boolean enable) {
        aec = enable;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }
}
