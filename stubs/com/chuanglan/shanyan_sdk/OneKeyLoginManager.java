// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk.OneKeyLoginManager). There is no carrier
// network here: init() answers, on the main thread, with the SDK's failure code (1023), so the app keeps to its
// other login ways. finishAuthActivity() closes nothing, since no authorization page is ever opened.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;

public class OneKeyLoginManager {
    public static final int CODE_INIT_FAILED = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private boolean debug;
    private String appId;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.appId = appId;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(CODE_INIT_FAILED, "{\"innerCode\":1023,\"innerDesc\":\"one-key login unavailable\"}");
            }
        });
    }

    public void finishAuthActivity() {
    }
}
