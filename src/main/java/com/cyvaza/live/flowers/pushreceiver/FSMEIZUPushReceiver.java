/*
 * Sends the Meizu push id to MobPush from both registration callbacks, after the base receiver
 * runs. The status callback skips a null status, so no token is sent in that case.
 */
package com.cyvaza.live.flowers.pushreceiver;

import android.content.Context;

import com.cyvaza.common.live.push.pushplatform.MEIZUPushReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.mob.pushsdk.MobPush;

public class FSMEIZUPushReceiver extends MEIZUPushReceiver {
    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        MobPush.setDeviceTokenByUser(s);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        super.onRegisterStatus(context, registerStatus);
        // A null status carries no push id, so nothing is forwarded.
        if (registerStatus != null) {
            String rsId = registerStatus.getPushId();
            MobPush.setDeviceTokenByUser(rsId);
        }
    }
}
