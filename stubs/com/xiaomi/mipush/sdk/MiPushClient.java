// Stand-in for Xiaomi push's client (com.xiaomi.mipush.sdk.MiPushClient): keeps the keys; no Xiaomi push service
// exists here, so no register result ever comes.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    private static String appId;
    private static String appKey;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }

    public static String getRegId(Context context) {
        return null;
    }
}
