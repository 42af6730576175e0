// Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly.crashreport.CrashReport): nothing is sent anywhere;
// init records the app id, and caught exceptions are only printed to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;
    private static String userId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }

    public static void initCrashReport(Context context) {
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "caught exception", t);
    }
}
