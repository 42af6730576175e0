// Stand-in for ShareInstall's context holder (com.sh.sdk.shareinstall.core.ContextProvider): ShareInstall.init()
// stores the application context here.
package com.sh.sdk.shareinstall.core;

import android.content.Context;

public class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();
    private volatile Context context;

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
