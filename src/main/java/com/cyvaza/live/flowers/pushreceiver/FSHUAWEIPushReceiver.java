/*
 * Passes each new Huawei push token to MobPush after the base receiver handles it, and logs token
 * failures. Both overrides call super first.
 */
package com.cyvaza.live.flowers.pushreceiver;

import android.util.Log;

import com.cyvaza.common.live.push.pushplatform.HUAWEIPushReceiver;
import com.mob.pushsdk.MobPush;

public class FSHUAWEIPushReceiver extends HUAWEIPushReceiver {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        MobPush.setDeviceTokenByUser(token);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        Log.i("HUAWEIPushReceiver", "onReceiveRegId = " + e.toString());
    }
}
