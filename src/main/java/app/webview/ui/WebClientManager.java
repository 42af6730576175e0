/*
 * Owns one JavaScript bridge, one router, one chrome handler and one page client handler for a
 * BrowserHost, and installs all of them on the host's WebView in resetAll. The handlers are
 * created once in the constructor. setClearCookie only calls resetAll, and getSettings returns
 * this same object so that setStorageEnabled can be called on it.
 */
package app.webview.ui;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import browser.webview.BrowserHost;

public class WebClientManager {

    private BrowserHost host;
    private WebViewClientHandler webClientHandler;
    private WebChromeHandler chromeHandler;
    private JsBridge bridgeHolder;
    private JsRouter routerHolder;

    public WebClientManager(BrowserHost host) {
        super();
        this.host = host;
        bridgeHolder = new JsBridge();
        routerHolder = new JsRouter();
        chromeHandler = new WebChromeHandler(host);
        webClientHandler = new WebViewClientHandler(host);
    }

    public WebChromeHandler getChromeHandler() {
        return chromeHandler;
    }

    public JsRouter getRouter() {
        return routerHolder;
    }

    public JsBridge getBridge() {
        return bridgeHolder;
    }

    public WebViewClientHandler getWebClientHandler() {
        return webClientHandler;
    }

    /** Attaches the handlers, clearing the cookies first when asked (resetAll). */
    public void setClearCookie(boolean clearCookie) {
        resetAll(clearCookie);
    }

    /** The host WebView's settings, as far as the browsers change them (DOM storage). */
    public WebClientManager getSettings() {
        return this;
    }

    public void setStorageEnabled(boolean enabled) {
        // If the host has no WebView yet, the setting is skipped and is not kept for later.
        if (host.getWebView() != null) {
            host.getWebView().getSettings().setDomStorageEnabled(enabled);
        }
    }

    public void resetAll(boolean clearCookie) {
        // Must run once the host's WebView exists, because each handler is attached to whatever
        // getWebView returns at this moment.
        bridgeHolder.attachTo(host.getWebView());
        routerHolder.attachTo(host.getWebView());
        chromeHandler.attachTo(host.getWebView());
        webClientHandler.attachTo(host.getWebView());
        if (clearCookie) {
            // The sync manager is created before removal. removeAllCookie clears the cookies of
            // every site, not only those of this host.
            CookieSyncManager.createInstance(host.getContext());
            CookieManager.getInstance().removeAllCookie();
        }
    }

}
