package com.cyvaza.live.sdk.base.ui.livewebview.helper;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Cookies of the live SDK's web pages: the login (uid, token, client) is written as cookies for the
 * LIVE-API's host, so the pages know who is logged in; cleared first when asked.
 */
public class LiveWebCookieHelper {

    private final Activity activity;
    private final Settings settings = new Settings();

    /** How the helper behaves. */
    public static class Settings {
        private boolean cookieRefreshEnabled = true;

        /** When on, the login cookies are written again each time a page loads (refresh()). */
        public Settings setCookieRefreshEnabled(boolean enabled) {
            this.cookieRefreshEnabled = enabled;
            return this;
        }

        public boolean isCookieRefreshEnabled() {
            return cookieRefreshEnabled;
        }
    }

    /**
     * owner: the page (an Activity), or the web view's callback when the page is a panel (its
     * activity is taken). One constructor, so a page that is both is not ambiguous.
     */
    public LiveWebCookieHelper(Object owner) {
        this.activity = owner instanceof Activity ? (Activity) owner
                : owner instanceof com.cyvaza.live.sdk.base.ui.livewebview.callback.LiveWebViewCallback
                ? ((com.cyvaza.live.sdk.base.ui.livewebview.callback.LiveWebViewCallback) owner).getMageActivity()
                : null;
    }

    public Settings getSettings() {
        return settings;
    }

    /** Clears the cookies when asked, then writes the login cookies. */
    public void init(boolean clearCookie) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (clearCookie) {
            manager.removeAllCookies(null);
        }
        writeLoginCookies(manager);
    }

    /** Writes the login cookies again (when refresh is on). */
    public void refresh() {
        if (settings.isCookieRefreshEnabled()) {
            writeLoginCookies(CookieManager.getInstance());
        }
    }

    private void writeLoginCookies(CookieManager manager) {
        LiveSdkManager sdk = LiveSdkManager.getInstance();
        String host = Uri.parse(sdk.getApiBaseUrl()).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        String url = sdk.getApiBaseUrl();
        manager.setCookie(url, "uid=" + sdk.getUserId());
        manager.setCookie(url, "token=" + sdk.getToken());
        manager.setCookie(url, "client_id=" + sdk.getClientId());
        manager.flush();
    }

    public Activity getActivity() {
        return activity;
    }
}
