/*
 * Exposes payment entry points to page JavaScript under the bridge name "LivePay". It starts
 * Alipay, Alipay renewal, QQ and WeChat payments through PaySdk and turns each result into a
 * toast. Android calls bridge methods off the WebView's thread, so every bridge method hands its
 * work to that thread with webView.post. The single-argument variants post once and then call a
 * two-argument overload, which posts again. On success the Alipay and WeChat flows send a local
 * broadcast. When a redirect URL with an http or https scheme was given, they also load it in the
 * browser. The browser and webView fields are inherited and shared by every callback.
 */
package com.cyvaza.common.live.web.browser.javascript;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebView;

import app.pay.PaySdk;
import app.pay.listener.PayResultListener;
import app.core.log.Logger2;
import app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePay extends JSTemplate {

    public LivePay(final LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);
    }

    @Override
    public String getJSName() {
        return "LivePay";
    }

    @JavascriptInterface
    public void onClick_Alipay(final String orderInfo) {
        // The call is posted to the WebView's thread and delegated with no redirect URL. The
        // overload posts its own Runnable, so the payment starts one queue turn later.
        webView.post(new Runnable() {
            @Override
            public void run() {
                onClick_Alipay(orderInfo, null);
            }
        });
    }

    @JavascriptInterface
    public void onClick_Alipay_Renewal(final String orderInfo) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // An empty redirect is passed rather than null. Uri.parse("") has no scheme, so
                // isWebUrl rejects it and no page loads after success.
                onClick_Alipay_Renewal(orderInfo, "");
            }
        });
    }

    @JavascriptInterface
    public void onClick_QQpay(final String orderInfo) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                onClick_QQpay(orderInfo, null);
            }
        });
    }

    @JavascriptInterface
    public void onClick_Wxpay(final String orderInfo) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                onClick_Wxpay(orderInfo, null);
            }
        });
    }

    @JavascriptInterface
    public void onClick_Wxpay_Renewal(final String orderInfo) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the Alipay renewal path, this uses the same payWechatJson call as
                // onClick_Wxpay and takes no redirect. Success only shows a toast and sends the
                // broadcast.
                PaySdk.payWechatJson(browser, orderInfo, new PayResultListener() {

                    @Override
                    public void onPaySuccess() {
                        browser.showToast("支付成功", Toast.LENGTH_SHORT);
                        // A local broadcast reaches only receivers registered in this process. It
                        // goes out only on success, not on failure, cancel or a missing client.
                        Intent intent = new Intent("com.baihe.bhf.profile.pay");
                        LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);
                    }

                    @Override
                    public void onPayFail(String msg) {

                        browser.showToast("支付失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onClientNotValid(String msg) {
                        // onClientNotValid shows the message supplied by PaySdk instead of a fixed
                        // text.
                        browser.showToast(msg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancel() {
                        browser.showToast("取消支付", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void setOrderZFB_simple(String zfbUri, String memberId) {
        // This runs on the bridge thread. It URL-decodes the order string as UTF-8, so "a%3Db%26c"
        // becomes "a=b&c", and note that URLDecoder also turns '+' into a space. UTF-8 is a
        // charset every JVM must support, so this catch does not fire for that name.
        try {
            String alipayData = URLDecoder.decode(zfbUri, "utf-8");
            // memberId fills the redirectUrl parameter of onClick_Alipay. It only causes a page
            // load after success if it parses as an http or https URL.
            onClick_Alipay(alipayData, memberId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setWeChatOrder(String appID, String partnerId, String prePayID, String packageStr,
                               String nonceStr, String timeStamp, String paySignStr, String memberId) {
        // The positional arguments are packed into one JSON order object, with paySignStr stored
        // under "app_signature". A null argument leaves its key out, because org.json's put
        // removes the mapping for a null value.
        JSONObject obj = new JSONObject();
        try {
            obj.put("appid", appID);
            obj.put("partnerid", partnerId);
            obj.put("prepayid", prePayID);
            obj.put("package", packageStr);
            obj.put("noncestr", nonceStr);
            obj.put("timestamp", timeStamp);
            obj.put("app_signature", paySignStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // memberId again fills the redirectUrl slot. The object is passed on even if a put threw,
        // carrying only the keys set before that point.
        onClick_Wxpay(obj.toString(), memberId);

    }

    @JavascriptInterface
    public void onClick_Alipay(final String orderInfo, final String redirectUrl) {
        // Page script can call this directly with a redirect. It is also reached from the
        // single-argument variant and from setOrderZFB_simple.
        webView.post(new Runnable() {
            @Override
            public void run() {

                Logger2.log("Coder", "gotoAliPay.orderInfo=" + orderInfo);
                PaySdk.payAlipayOrder(browser, orderInfo, new PayResultListener() {

                    @Override
                    public void onPaySuccess() {
                        if (browser != null) {
                            browser.showToast("支付成功", Toast.LENGTH_SHORT);
                        }

                        Intent intent = new Intent("com.baihe.bhf.profile.pay");
                        LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);

                        if (!StringUtils.isEmptyOrNull(redirectUrl) && isWebUrl(redirectUrl)) {
                            browser.setStorageEnabled(true);
                            browser.loadPageUrl(redirectUrl);
                        }

                    }

                    @Override
                    public void onPayFail(String msg) {
                        if (browser != null) {
                            browser.showToast("支付失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onClientNotValid(String msg) {
                        if (browser != null) {
                            browser.showToast(msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (browser != null) {
                            browser.showToast("取消支付", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void onClick_Alipay_Renewal(final String orderInfo, final String redirectUrl) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // This uses payAlipayRenew instead of payAlipayOrder. The success path matches
                // onClick_Alipay, except that the broadcast goes out before the toast.
                PaySdk.payAlipayRenew(browser, orderInfo, new PayResultListener() {

                    @Override
                    public void onPaySuccess() {
                        Intent intent = new Intent("com.baihe.bhf.profile.pay");
                        LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);

                        if (browser != null) {
                            browser.showToast("支付成功", Toast.LENGTH_SHORT);
                        }

                        if (!StringUtils.isEmptyOrNull(redirectUrl) && isWebUrl(redirectUrl)) {
                            browser.setStorageEnabled(true);
                            browser.loadPageUrl(redirectUrl);
                        }

                    }

                    @Override
                    public void onPayFail(String msg) {
                        if (browser != null) {
                            browser.showToast("支付失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onClientNotValid(String msg) {
                        if (browser != null) {
                            browser.showToast(msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (browser != null) {
                            browser.showToast("取消支付", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void onClick_QQpay(final String orderInfo, final String redirectUrl) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                PaySdk.payQqJson(browser, orderInfo, new PayResultListener() {
                    @Override
                    public void onPaySuccess() {
                        Logger2.log("tag_mage_pay", "QQ支付成功");
                        browser.showToast("支付成功", Toast.LENGTH_SHORT);

                        // The QQ redirect test adds a URLUtil.isValidUrl check. This path sends no
                        // local broadcast and does not enable storage before loading.
                        if (!StringUtils.isEmptyOrNull(redirectUrl) && URLUtil.isValidUrl(redirectUrl) && isWebUrl(redirectUrl)) {
                            browser.loadPageUrl(redirectUrl);
                        }
                    }

                    @Override
                    public void onPayFail(String msg) {
                        Logger2.log("tag_mage_pay", "QQ支付失败");
                        browser.showToast("支付失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onClientNotValid(String msg) {
                        Logger2.log("tag_mage_pay", "QQ客户端未安装");
                        browser.showToast(msg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void onClick_Wxpay(final String orderInfo, final String redirectUrl) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                PaySdk.payWechatJson(browser, orderInfo, new PayResultListener() {

                    @Override
                    public void onPaySuccess() {
                        // The success order matches onClick_Alipay: toast, then broadcast, then
                        // the optional redirect under the same http/https rule.
                        browser.showToast("支付成功", Toast.LENGTH_SHORT);
                        Intent intent = new Intent("com.baihe.bhf.profile.pay");
                        LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);

                        if (!StringUtils.isEmptyOrNull(redirectUrl) && isWebUrl(redirectUrl)) {
                            browser.setStorageEnabled(true);
                            browser.loadPageUrl(redirectUrl);
                        }

                    }

                    @Override
                    public void onPayFail(String msg) {
                        browser.showToast("支付失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onClientNotValid(String msg) {
                        browser.showToast(msg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancel() {
                        browser.showToast("取消支付", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
