// Stand-in for vivo push's receiver base (com.vivo.push.sdk.OpenClientPushMessageReceiver): a BroadcastReceiver whose
// vivo callbacks do nothing unless overridden; no vivo push service sends to it here.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
