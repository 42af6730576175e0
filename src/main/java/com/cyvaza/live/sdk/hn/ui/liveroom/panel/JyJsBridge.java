/*
 * Exposes methods that the H5 panel's page can call from JavaScript. They return the client and
 * version ids from ClientInfo, the channel id from LiveSdkManager, and the device's ANDROID_ID,
 * brand and OS release. closeWebView posts the panel's dismissal to the main thread. The getters
 * for the channel id and ANDROID_ID turn null into an empty string, so the page gets a string
 * rather than null.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.liveroom.dialog.HWLiveH5ExplainPanel;

/**
 * The "JYJS" bridge of the in-room H5 panel: the client's and the device's facts the page asks for,
 * and closing the panel.
 */
public class JyJsBridge {

    private final HWLiveH5ExplainPanel panel;
    private final Context context;

    public JyJsBridge(HWLiveH5ExplainPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    /**
     * Only methods marked JavascriptInterface can be called by the page, and the WebView calls
     * them on its own thread, not on the main one.
     */
    @JavascriptInterface
    public String getClientId() {
        return ClientInfo.getInstance().getClientId();
    }

    @JavascriptInterface
    public String getVersionId() {
        return ClientInfo.getInstance().getVersionId();
    }

    @JavascriptInterface
    public String getChannelId() {
        String id = LiveSdkManager.getInstance().getChannelId();
        return id == null ? "" : id;
    }

    @JavascriptInterface
    public String getDeviceID() {
        // Without a context there is no content resolver to read ANDROID_ID from, so an empty
        // string is returned.
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @JavascriptInterface
    public String getBrand() {
        return Build.BRAND;
    }

    @JavascriptInterface
    public String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    /** The page asks to be closed: the panel goes (on the main thread). */
    @JavascriptInterface
    public void closeWebView() {
        // The call arrives off the main thread, and the panel's views may only be touched on the
        // main thread, so the dismissal is posted there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (panel != null) panel.dismissPanel();
            }
        });
    }
}
