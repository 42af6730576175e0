/*
 * Mirrors the app push service but extends the mcssdk PushService. Each of the three message kinds
 * is passed to the base class first, then logged at info level under "OPPOPush". All three log
 * lines carry the same "AppMessage" text, so only the toString output tells the kinds apart.
 */
package com.cyvaza.common.live.push.service;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OPPOPushService extends PushService {

    private static final String TAG = "OPPOPush";

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);

        Log.i(TAG, "processMessage AppMessage: " + appMessage.toString());
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);

        Log.i(TAG, "processMessage AppMessage: " + sptDataMessage.toString());
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);

        Log.i(TAG, "processMessage AppMessage: " + commandMessage.toString());
    }
}
