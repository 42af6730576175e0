// Stand-in for Huawei push's message service (com.huawei.hms.push.HmsMessageService): a plain Service; no Huawei
// push service exists here, so its callbacks are only called by whoever drives it (tests).
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
