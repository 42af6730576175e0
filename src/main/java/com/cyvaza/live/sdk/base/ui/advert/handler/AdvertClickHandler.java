package com.cyvaza.live.sdk.base.ui.advert.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What happens when an advert is shown or tapped: its trace URLs are called (view traces once per
 * advert, click traces on every tap), and a tap opens the advert's link in the browser or its page
 * code in the host app.
 */
public final class AdvertClickHandler {

    private static final String TAG = "AdvertClickHandler";
    private static final ExecutorService TRACER = Executors.newSingleThreadExecutor();

    private AdvertClickHandler() {
    }

    /** The advert came into view: its view traces are called, once per advert. */
    public static void onAdvertShown(LiveUIAdvert advert, Context context) {
        if (advert == null || advert.reported) {
            return;
        }
        advert.reported = true;
        advert.visible = true;
        trace(advert.viewTraceUrls);
    }

    /** The advert is fully in view while its list scrolls. */
    public static void handle(LiveUIAdvert advert, Context context) {
        onAdvertShown(advert, context);
    }

    /** The advert was tapped. */
    public static void onAdvertClicked(LiveUIAdvert advert, Context context) {
        if (advert == null || context == null) {
            return;
        }
        trace(advert.clickTraceUrls);
        String link = !TextUtils.isEmpty(advert.link) ? advert.link : advert.actionUrl;
        String go = advert.go == null ? "" : advert.go;
        if (TextUtils.isEmpty(link) && TextUtils.isEmpty(go)) {
            return;
        }
        LiveSdkManager.getInstance().getLinkHandler().handleLink(context, link == null ? "" : link, go, advert.extra);
    }

    public static void onAdvertClickedInFragment(LiveUIAdvert advert, Fragment fragment) {
        if (fragment != null) {
            onAdvertClicked(advert, fragment.getActivity());
        }
    }

    public static void handleClick(LiveUIAdvert advert, Context context) {
        onAdvertClicked(advert, context);
    }

    public static void handleClick(LiveUIAdvert advert, Fragment fragment) {
        onAdvertClickedInFragment(advert, fragment);
    }

    /** Calls each trace URL with a GET in the background; answers are not read. */
    private static void trace(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> copy = new ArrayList<>(urls);
        TRACER.execute(new Runnable() {
            @Override
            public void run() {
                for (String u : copy) {
                    if (TextUtils.isEmpty(u)) {
                        continue;
                    }
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(u).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        conn.getResponseCode();
                        conn.disconnect();
                    } catch (Exception e) {
                        Log.w(TAG, "trace failed: " + u);
                    }
                }
            }
        });
    }
}
