// Stand-in for OPPO push's message service (com.heytap.mcssdk.PushService): a plain Service; no OPPO push service
// exists here, so its callbacks are only called by whoever drives it (tests).
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class PushService extends Service {
    public void processMessage(Context context, AppMessage message) {
    }

    public void processMessage(Context context, SptDataMessage message) {
    }

    public void processMessage(Context context, CommandMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
