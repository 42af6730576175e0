/*
 * Activity base that exposes native bridge objects to the page's JavaScript during onCreate. After
 * the parent's onCreate, it binds a fixed set of bridges under their global names. It then builds
 * each class listed in extraClasses by reflection and binds it under the name that class reports.
 * Every bridge receives this activity and the inherited webView, which is how page calls reach
 * native code.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.JSTemplate;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.JYJS;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.JYShare;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.JsForJump;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.LiveImageJS;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.LivePay;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;

public abstract class LiveWebJSBrowser extends LiveWebAnimBrowser {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before any of the binding below, which reads the inherited webView and
        // extraClasses.
        super.onCreate(savedInstanceState);

        // 注册回调
        registerActions();


        bindTemplateInterfaces();
    }

    /**
     * 注册方法
     */
    private void registerActions() {
        // 注入支付
        webView.addJavascriptInterface(new LivePay(this, webView), "LivePay");
        // Each of these names gets its own LivePay instance, so the page can reach the payment
        // bridge under any of them.
        webView.addJavascriptInterface(new LivePay(this, webView), "orderFactory");
        webView.addJavascriptInterface(new LivePay(this, webView), "qqpay");
        webView.addJavascriptInterface(new LivePay(this, webView), "alipay");
        webView.addJavascriptInterface(new LivePay(this, webView), "wxpay");

        // 注入基础方法
        webView.addJavascriptInterface(new JYJS(this, webView), "JYJS");
        // 注入跳转方法
        webView.addJavascriptInterface(new JsForJump(this, webView), "JsForJump");
        // 注入分享
        webView.addJavascriptInterface(new JYShare(this, webView), "JSShare");
        // 注入图片交互
        webView.addJavascriptInterface(new LiveImageJS(this, webView), "JYImage");

    }

    /**
     * 主动绑定扩展的注入接口
     */
    @SuppressLint("JavascriptInterface")
    private void bindTemplateInterfaces() {
        // A null or empty extraClasses list means only the fixed bridges above are bound.
        if (LiveWebJSBrowser.this.extraClasses == null || LiveWebJSBrowser.this.extraClasses.size() <= 0) {
            return;
        }

        try {
            // One try covers the whole loop, so the first class that fails to build stops the
            // rest; classes bound before it stay bound.
            for (int i = 0; i < LiveWebJSBrowser.this.extraClasses.size(); i++) {
                // Each extra class must extend JSTemplate and have a public constructor taking
                // LiveWebJSBrowser and WebView, since getConstructor finds only public
                // constructors.
                JSTemplate template = (JSTemplate) LiveWebJSBrowser.this.extraClasses.get(i).getConstructor(LiveWebJSBrowser.class, WebView.class).newInstance(this, webView);
                webView.addJavascriptInterface(template, template.getJSName());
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
