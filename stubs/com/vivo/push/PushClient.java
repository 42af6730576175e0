// Stand-in for vivo push's client (com.vivo.push.PushClient). No vivo push service here: turning push on answers
// state 101 (the SDK's "push not supported on this device") on the main thread, and there is no register id.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushClient {
    public static final int STATE_NOT_SUPPORTED = 101;
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    public void turnOnPush(final IPushActionListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(STATE_NOT_SUPPORTED);
            }
        });
    }

    public void turnOffPush(IPushActionListener listener) {
    }

    public String getRegId() {
        return null;
    }
}
