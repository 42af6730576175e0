/*
 * Extends the Xiaomi receiver to bring the app forward and to report the registration id. After
 * the base handling, a notification tap starts MainActivity from the application context. A
 * registration result passes the id held by PushClientManager to MobPush, rather than reading it
 * from the message.
 */
package com.cyvaza.live.flowers.pushreceiver;

import android.content.Context;
import android.content.Intent;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.push.pushplatform.XiaomiMsgReceiver;
import com.cyvaza.live.flowers.MainActivity;
import com.mob.pushsdk.MobPush;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import live.push.vendor.PushClientManager;

public class FSXiaomiPush extends XiaomiMsgReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Intent intent = new Intent(MageApplication.appContext, MainActivity.class);
        // The application context is not an Activity, so starting an activity from it requires a
        // new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MageApplication.appContext.startActivity(intent);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        // The id is read after super runs, so it reflects whatever the base handler has recorded
        // for this result.
        MobPush.setDeviceTokenByUser(PushClientManager.getInstance().getRegId());
    }
}
