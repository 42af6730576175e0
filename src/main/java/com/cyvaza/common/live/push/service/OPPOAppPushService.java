/*
 * Takes the three message kinds that the mcssdk AppPushService delivers (app, SptData and
 * command). The base class handles each one first, and then its toString is logged at info level
 * under the tag "OPPOPush".
 */
package com.cyvaza.common.live.push.service;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OPPOAppPushService extends AppPushService {

    private static final String TAG = "OPPOPush";

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        // The superclass runs before the log call, so a message is logged only if base processing
        // returns without throwing.
        super.processMessage(context, appMessage);

        Log.i(TAG, "processMessage AppMessage: " + appMessage.toString());
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);

        Log.i(TAG, "processMessage SptDataMessage: " + sptDataMessage.toString());
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);

        Log.i(TAG, "processMessage CommandMessage: " + commandMessage.toString());
    }
}
