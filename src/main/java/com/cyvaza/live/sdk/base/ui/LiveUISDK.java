package com.cyvaza.live.sdk.base.ui;

import android.content.Context;

/**
 * The live SDK's UI entry as the pay layers see it: it opens the host's custom pages (shopping
 * centre) through the SDK's listener (LiveSdkManager).
 */
public final class LiveUISDK {

    private static final LiveUISDK INSTANCE = new LiveUISDK();

    /** Pages the host app opens for the SDK. */
    public interface OpenCustomPageListener {
        /** Opens the shopping centre (a web page of the given address). */
        void gotoShoppingCenter(Context context, String url);
    }

    private final OpenCustomPageListener openCustomPageListener = new OpenCustomPageListener() {
        @Override
        public void gotoShoppingCenter(Context context, String url) {
            LiveSdkManager.getInstance().getListener().openWebPage(context, url);
        }
    };

    private LiveUISDK() {
    }

    public static LiveUISDK getInstance() {
        return INSTANCE;
    }

    public OpenCustomPageListener getOpenCustomPageListener() {
        return openCustomPageListener;
    }

    public LiveSdkManager getSdk() {
        return LiveSdkManager.getInstance();
    }

    /** The platform the SDK runs for (LiveSdkManager.getPlatformType(); 3 shows the list adverts). */
    public int status() {
        return LiveSdkManager.getInstance().getPlatformType();
    }
}
