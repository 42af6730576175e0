// Stand-in for Tencent IM's V2TIMSDKConfig (com.tencent.imsdk.v2.V2TIMSDKConfig): keeps the log level.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
