// Stand-in for OPPO push's manager (com.heytap.msp.push.HeytapPushManager): OPPO push is not supported on this
// device (isSupportPush() is false); a register anyway answers code -1 with no register id on the main thread.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(-1, null);
            }
        });
    }

    public static String getRegisterID() {
        return null;
    }
}
