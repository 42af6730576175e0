/*
 * Puts the JavaScript bridge objects on the web view when the browser is created. onCreate runs
 * the superclass setup first, because the steps after it dereference webView. It then installs the
 * built-in interfaces, then one instance of each class in the static jsClasses list. Each object
 * is exposed to page scripts under the name it is given here or reports itself.
 */
package com.cyvaza.common.live.web.browser;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.web.browser.javascript.JSTemplate;
import com.cyvaza.common.live.web.browser.javascript.JYJS;
import com.cyvaza.common.live.web.browser.javascript.JYShare;
import com.cyvaza.common.live.web.browser.javascript.JsForJump;
import com.cyvaza.common.live.web.browser.javascript.LiveCommonJS;
import com.cyvaza.common.live.web.browser.javascript.LiveImageJS;
import com.cyvaza.common.live.web.browser.javascript.LivePay;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;

public abstract class LiveWebJSBrowser extends LiveWebAnimBrowser {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addJsInterfaces();
        addTemplateJsInterfaces();
    }

    private void addJsInterfaces() {
        webView.addJavascriptInterface(new JsForJump(this, webView), "JsForJump");
        webView.addJavascriptInterface(new LivePay(this, webView), "LivePay");
        // Each payment name gets its own LivePay instance, so the five names LivePay,
        // orderFactory, qqpay, alipay and wxpay reach separate objects of one class.
        webView.addJavascriptInterface(new LivePay(this, webView), "orderFactory");
        webView.addJavascriptInterface(new LivePay(this, webView), "qqpay");
        webView.addJavascriptInterface(new LivePay(this, webView), "alipay");
        webView.addJavascriptInterface(new LivePay(this, webView), "wxpay");
        webView.addJavascriptInterface(new JYJS(this, webView), "JYJS");
        webView.addJavascriptInterface(new JYShare(this, webView), "JSShare");
        webView.addJavascriptInterface(new LiveImageJS(this, webView), "JYImage");
        LiveCommonJS commonJS = new LiveCommonJS(this, webView);
        // LiveCommonJS supplies its own bridge name through getJSName.
        webView.addJavascriptInterface(commonJS, commonJS.getJSName());
    }

    @SuppressLint("JavascriptInterface")
    private void addTemplateJsInterfaces() {
        if (jsClasses != null && jsClasses.size() > 0) {
            try {
                for (int i = 0; i < jsClasses.size(); i++) {
                    // Each registered class must be a JSTemplate with a public constructor taking
                    // (LiveWebJSBrowser, WebView). A missing or throwing constructor raises one of
                    // the exceptions caught below, which ends the loop, so classes after the
                    // failing one are not registered.
                    JSTemplate jsObject = (JSTemplate) jsClasses.get(i).getConstructor(new Class[]{LiveWebJSBrowser.class, WebView.class}).newInstance(new Object[]{this, webView});
                    webView.addJavascriptInterface(jsObject, jsObject.getJSName());
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }





}
