// Stand-in for the Tencent live SDK's player settings (com.tencent.rtmp.TXLivePlayConfig): keeps what is set.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public boolean enableMessage;
    public int connectRetryCount = 3;
    public int connectRetryInterval = 3;
    public boolean aec;
    public boolean autoAdjustCacheTime = true;
    public float cacheTime = 5;

    public void setEnableMessage(boolean enable) {
        enableMessage = enable;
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

    public void setAutoAdjustCacheTime(boolean auto) {
        autoAdjustCacheTime = auto;
    }

    public void setCacheTime(float seconds) {
        cacheTime = seconds;
    }
}
