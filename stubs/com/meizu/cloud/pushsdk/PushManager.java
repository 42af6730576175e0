// Stand-in for Meizu push's manager (com.meizu.cloud.pushsdk.PushManager): keeps the keys; no Meizu push service
// exists here, so no register id ever comes.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    private static String appId;
    private static String appKey;

    public static void register(Context context, String appId, String appKey) {
        PushManager.appId = appId;
        PushManager.appKey = appKey;
    }

    public static String getPushId(Context context) {
        return null;
    }
}
