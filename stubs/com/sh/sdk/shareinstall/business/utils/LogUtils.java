// Stand-in for ShareInstall's logger (com.sh.sdk.shareinstall.business.utils.LogUtils): writes to the Android log.
package com.sh.sdk.shareinstall.business.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ShareInstall";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
