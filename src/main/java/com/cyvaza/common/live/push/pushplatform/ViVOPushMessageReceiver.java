/*
 * Handles vivo push callbacks. A notification click saves the "ext" parameter to OfflineMsgStore,
 * and a received registration ID is only logged.
 */
package com.cyvaza.common.live.push.pushplatform;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.storage.OfflineMsgStore;

public class ViVOPushMessageReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = ViVOPushMessageReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        Log.i(TAG, "onNotificationMessageClicked upsNotificationMessage " + upsNotificationMessage.toString());
        if(upsNotificationMessage.getParams() != null) {
            // If params lack "ext", null is passed to the store, because casting a null value
            // succeeds.
            OfflineMsgStore.setOfflineMsg((String) upsNotificationMessage.getParams().get("ext"));
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        Log.i(TAG, "onReceiveRegId = " + s);
    }
}
