// Stand-in for Umeng's set-up (com.umeng.commonsdk.UMConfigure): init does nothing; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
