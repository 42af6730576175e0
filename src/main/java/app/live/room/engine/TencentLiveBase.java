/*
 * Gives default behaviour for a LiveEngine whose views are TXCloudVideoView. joinChannel does
 * nothing, getEngine returns null, init only logs the SDK version and startLive just calls init.
 * It also keeps an audio level that subclasses set, and exposes the message listener when it is a
 * RoomEventListener.
 */
package app.live.room.engine;

import android.content.Context;

import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.live.room.engine.listener.RoomEventListener;

import app.core.log.Logger2;

import crypto.keyderive.LiveEngine;
import app.live.sdk.common.engine.api.SdkEngine;

public abstract class TencentLiveBase extends LiveEngine<SdkEngine, TXCloudVideoView> {
    private int audioLevel = 0;

    public TencentLiveBase(Context ctx) {
        super(ctx);
    }

    @Override
    public void joinChannel(String appId, String channel, String token) {
    }

    @Override
    public SdkEngine getEngine() {
        return null;
    }

    /**
     * Adds the absolute value of each pair of signed bytes, or of a lone last byte, across the
     * whole array, divides by size/2, and returns 20·log10 of that mean. For example, data
     * {10,0,30,0} with size 4 gives a sum of 40, a mean of 20 and about 26 dB. A mean of zero or
     * less returns 0.
     */
    public double calculateDecibel(byte[] data, int size) {
        double square_sum = 0.0;

        for (int index = 0; index < data.length; index += 2) {
            if (index < data.length - 1)
                square_sum += Math.abs(data[index] + data[index + 1]);
            else
                square_sum += Math.abs(data[index]);
        }// end for

        double decibe1 = square_sum / (size / 2.0);
        return decibe1 > 0 ? 20.0 * Math.log10(decibe1) : 0;
    }

    @Override
    public TXCloudVideoView createVideoView(boolean enableVideo) {
        return new TXCloudVideoView(getContext());
    }

    public int getAudioLevel() {
        return this.audioLevel;
    }

    /**
     * Returns null both when no listener is set and when the listener is of another type.
     */
    public RoomEventListener getPusher() {
        if (getMessageListener() == null)
            return null;
        else if (getMessageListener() instanceof RoomEventListener)
            return (RoomEventListener) getMessageListener();
        else
            return null;
    }

    public synchronized void setAudioLevel(int level) {
        this.audioLevel = level;
    }

    @Override
    public void init() {
        Logger2.info("SDKVersion", TXLiveBase.getSDKVersionStr());
    }

    @Override
    public void startLive(boolean shangmai) {
        init();
    }
    @Override
    public void clearMessageListener() {
        super.clearMessageListener();
    }
    public abstract String getBgmPath();
    public abstract float getBgmVolume();
}// end class
