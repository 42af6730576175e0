/*
 * Base for bridge objects exposed to page scripts: it keeps the owning browser and its web view,
 * and subclasses give the name they are registered under.
 */
package com.cyvaza.common.live.web.browser.javascript;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

/**
 * JS 接口模板
 */
public abstract class JSTemplate {
    public LiveWebJSBrowser browser;
    public WebView webView;

    public abstract String getJSName();

    public JSTemplate(LiveWebJSBrowser browser, WebView webView) {
        this.browser = browser;
        this.webView = webView;
    }

}
