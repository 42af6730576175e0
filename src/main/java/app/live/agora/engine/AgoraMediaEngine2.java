/*
 * Maps the engine's generic live-stream operations onto Agora RtcEngine calls, most of them
 * skipped when rtcEngine is null. setTitle sends text over a lazily created data stream whose id
 * lasts until clearMessageListener resets it. The beauty and smooth setters adjust signal volumes,
 * and the beauty start, filter and stop calls drive audio mixing.
 */
package app.live.agora.engine;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import app.util.StringUtils;

import io.agora.rtc.RtcEngine;

/**
 * 声网引擎
 */
public abstract class AgoraMediaEngine2 extends CameraEngine {

    /**
     * Id of the data stream used by setTitle; any value of 0 or below means no usable stream, and
     * -1 is the reset value.
     */
    private int dataStreamId = -1;
    private boolean muted = false;

    public AgoraMediaEngine2(Context context) {
        super(context);
    }


    @Override
    public void setCoverImage(@Nullable Bitmap bitmap) {
    }

    @Override
    public void setTitle(String title) {
        if (StringUtils.isEmptyOrNull(title)) return;
        // 数据流尚未创建时先创建
        if (dataStreamId <= 0) {
            // Creation is retried on each setTitle until it yields a positive id; the title is
            // then sent as bytes in the platform default charset.
            if (rtcEngine != null) dataStreamId = rtcEngine.createDataStream(false, false);
        }
        if (rtcEngine != null && dataStreamId > 0) rtcEngine.sendStreamMessage(dataStreamId, title.getBytes());
    }

    @Override
    public void setBeautyLevel(float level) {
        if (rtcEngine != null) {
            // The cast binds before the multiply, so level 2.7 becomes 2, giving recording volume
            // 4 and playback volume 2; setSmoothLevel sets the same recording volume, so the last
            // call wins.
            rtcEngine.adjustRecordingSignalVolume((int) level * 2);
            rtcEngine.adjustPlaybackSignalVolume((int) level);
        }
    }

    @Override
    public void setMirror2(boolean mirror) {
        if (rtcEngine != null) rtcEngine.muteLocalVideoStream(mirror);
    }

    @Override
    public void setSmoothLevel(float level) {
        if (rtcEngine != null) rtcEngine.adjustRecordingSignalVolume((int) level);
    }

    @Override
    public void setMicMuted(boolean muted) {
        // Only stored; isLiveStarted returns this flag.
        this.muted = muted;
    }

    @Override
    public void startPreview() {
        if (rtcEngine != null) rtcEngine.stopAudioMixing();
    }

    @Override
    public void destroy() {
        if (getRenderer() != null) getRenderer().release();
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        if (rtcEngine != null) {
            if (enabled) rtcEngine.enableAudio();
            else rtcEngine.disableAudio();
        }
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
        if (rtcEngine != null) {
            // Audio is always enabled, video only when enabled is false, and startPushing runs
            // even without an engine.
            rtcEngine.enableAudio();
            if (!enabled) rtcEngine.enableVideo();
        }
        startPushing();
    }

    @Override
    public boolean isLiveStarted() {
        return muted;
    }

    @Override
    public void setSpeakerOn(boolean microphoneOn) {
        if (rtcEngine != null) rtcEngine.muteLocalAudioStream(microphoneOn);
    }

    @Override
    public void switchStream(String externalId, boolean closed) {
        if (StringUtils.isEmptyOrNull(externalId)) return;
        if (rtcEngine != null) rtcEngine.muteRemoteAudioStream(Integer.valueOf(externalId), closed);
    }

    @Override
    public void clearMessageListener() {
        dataStreamId = -1;
        super.clearMessageListener();
    }

    @Override
    public void startBeauty() {
        if (rtcEngine != null) rtcEngine.pauseAudioMixing();
    }

    @Override
    public void setBeautyFilter(String path) {
        if (rtcEngine != null) rtcEngine.startAudioMixing(path, false, false, -1);
    }

    @Override
    public void stopBeauty() {
        if (rtcEngine != null) rtcEngine.resumeAudioMixing();
    }
}
