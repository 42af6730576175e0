/*
 * Routes page navigation requests. jumpTo parses the JSON params on the WebView's thread and first
 * lets isLiveLayoutNumberCode handle live-specific codes. Anything it does not claim goes to the
 * SDK's default jump handler together with the browser.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

import android.webkit.JavascriptInterface;

import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;
import com.cyvaza.live.sdk.base.ui.common.intercepter.recharge.RechargeInterceptor;
import com.cyvaza.live.sdk.base.ui.common.intercepter.url.UrlInterceptor;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JsForJump extends JSTemplate {

    /**
     * 构造器
     */
    public JsForJump(final LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);
    }

    @JavascriptInterface
    public void jumpTo(final String params) {
        // Posted to the WebView's queue so parsing and the jump run on its UI thread; malformed
        // JSON is caught and ignored.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(params);

                    if (isLiveLayoutNumberCode(object)) {
                        return;
                    }

                    // 取默认跳转处理器
                    LiveSdkManager.getInstance().getJumpHandler().handleJump(browser, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断参数是不是直播专用编码，是返回 true，否返回 false
     */
    private boolean isLiveLayoutNumberCode(JSONObject jo) {
        String go = JsonUtils.getString("go", jo);
        JSONObject link = JsonUtils.getJSONObject(jo, "link");

        // 如果不是拦截码就不执行任何东西了
        if (StringUtils.isEmpty(go)) {
            return false;
        }

        // 判断URL编码
        if (InterceptorUtils.isInterceptCode(go)) {
            // The intercept-code test runs first, so a go value it accepts never reaches the
            // recharge check.
            new UrlInterceptor<>(go)
                    .setParams(jo)
                    .intercept(browser);
            return true;
        }

        // 判断充值
        if (go.equals("live_cmd_1")) {
            // For example {"go":"live_cmd_1","link":{...}} starts the recharge flow with only the
            // link object and returns true, so the default jump handler is skipped.
            new RechargeInterceptor()
                    .intercept(browser, link);
            return true;
        }

        // Any other non-empty go falls through to the default jump handler.
        return false;
    }

    @Override
    public String getJSName() {
        return "JsForJump";
    }
}
