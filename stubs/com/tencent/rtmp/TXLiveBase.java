// Stand-in for the Tencent live SDK's global settings (com.tencent.rtmp.TXLiveBase): keeps the licence given.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    /**
     * Fixed text here; the SDK gives its version.
     */
    public static String getSDKVersionStr() {
        return "stand-in";
    }

    /**
     * Ignored here.
     */
    public static void setConsoleEnabled(boolean enabled) {
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    public String getLicenceInfo(Context context) {
        return licenceUrl == null ? "" : licenceUrl;
    }
}
