/*
 * Receives HMS push token updates and keeps the latest token in a static field.
 */
package com.cyvaza.common.live.push.pushplatform;

import android.util.Log;

import com.huawei.hms.push.HmsMessageService;

public class HUAWEIPushReceiver extends HmsMessageService {
    /**
     * Empty until the first onNewToken call, then replaced by each later token.
     */
    public static String HUAWEI_PUSH_TOKEN = "";

    private static final String TAG = "HUAWEIPushReceiver";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        HUAWEI_PUSH_TOKEN = token;
        Log.i("HUAWEIPushReceiver", "onReceiveRegId = " + token);
    }

}
