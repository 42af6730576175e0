/*
 * Lets page script open an in-app page. jumpTo posts a task to the WebView's queue, and that task
 * parses the JSON and passes the object to PageLinkRouter.openPage with the browser as context.
 * Invalid JSON is printed and ignored.
 */
package com.cyvaza.common.live.web.browser.javascript;

import android.webkit.JavascriptInterface;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import app.webview.util.PageLinkRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页跳转功能
 */
public class JsForJump extends JSTemplate {
    public JsForJump(LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);
    }

    @Override
    public String getJSName() {
        return "JsForJump";
    }

    @JavascriptInterface
    public void jumpTo(final String json){
        // Parsing and routing run inside the posted Runnable, so the page is opened from the
        // view's message queue and not from the thread that made the bridge call.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    PageLinkRouter.openPage(browser,jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
