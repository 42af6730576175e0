/*
 * Common base of the page-script bridges: it keeps the hosting browser activity and its WebView
 * for subclasses, and makes each one report the global name that bindTemplateInterfaces binds it
 * under.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

public abstract class JSTemplate {

    /**
     * 当前使用的容纳者
     */
    protected LiveWebJSBrowser browser;
    /**
     * Java 中的 Webview
     */
    protected WebView webView;

    /**
     * 构造函数
     */
    public JSTemplate(LiveWebJSBrowser browser, WebView webView) {
        this.browser = browser;
        this.webView = webView;

    }

    /**
     * 取得JS 中类的名字
     */
    public abstract String getJSName();

}
