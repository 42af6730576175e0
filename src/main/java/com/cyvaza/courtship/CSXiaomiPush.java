/*
 * After the base receiver handles a tapped notification, the app is opened at SplashActivity.
 */
package com.cyvaza.courtship;

import android.content.Context;

import syvelio.framework.MageApplication;
import syvelio.mage.jump.builder.JumpBuilder;

import com.cyvaza.common.live.push.pushplatform.XiaomiMsgReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class CSXiaomiPush extends XiaomiMsgReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        // The jump starts from MageApplication.appContext, not from the context passed to this
        // callback.
        JumpBuilder.create("SplashActivity").go(MageApplication.appContext);
    }
}
