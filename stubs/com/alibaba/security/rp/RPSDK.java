// Stand-in for Alibaba's real-person check SDK entry (com.alibaba.security.rp.RPSDK): the SDK can't be had here.
// Only initialize() is called; it records the context so that RPVerify can be used afterwards.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static Context getContext() {
        return appContext;
    }
}
