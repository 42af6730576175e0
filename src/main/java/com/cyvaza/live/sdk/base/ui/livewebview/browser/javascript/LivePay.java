/*
 * Exposes payment actions to page JavaScript through @JavascriptInterface methods and reports
 * results back to the page. Nearly every entry point posts its work onto the WebView's queue. It
 * then asks the SDK singleton whether login is needed, and either sends the user to login through
 * the pay provider or starts a payment. Single-argument variants delegate to two-argument ones
 * with null or "" as the follow-up address. setOrderZFB_simple and setWeChatOrder first turn their
 * input into an order string. Success callbacks send a fixed local broadcast and, when a follow-up
 * address was given, load it in the browser.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.pay.PayManager;
import syvelio.app.pay.alipay.AlipayClient;
import syvelio.app.pay.listener.PayListener;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.callback.PayCallback;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePay extends JSTemplate {

    public LivePay(LiveWebJSBrowser ww, WebView webView) {
        super(ww, webView);
    }

    @Override
    public String getJSName() {
        // Name this bridge object reports to the base template; page scripts call these methods
        // under it.
        return "LivePay";
    }

    /**
     * 支付宝支付
     */
    @JavascriptInterface
    public void onClick_Alipay(final String orderInfo) {
        // Bridge methods are invoked off the UI thread, so the work is posted. The two-argument
        // overload posts again, so payment starts after two queue hops and with a null follow-up
        // address.
        webView.post(new Runnable() {
            @Override
            public void run() {
                onClick_Alipay(orderInfo, null);
            }
        });
    }

    /**
     * 支付宝支付
     */
    @JavascriptInterface
    public void setOrderZFB_simple(String orderOrin, String payedUrl) {
        try {
            // Undoes percent-encoding before the order is used, e.g. "a%3D1%26b%3D2" becomes
            // "a=1&b=2", and any '+' becomes a space.
            String order = URLDecoder.decode(orderOrin,"utf-8");
            onClick_Alipay(order, payedUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param payStr      支付订单信息
     * @param payedJsName 支付成功后加载的地址
     */
    @JavascriptInterface
    public void onClick_Alipay(final String payStr, final String payedJsName) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                //查看当前登录用户是否登录
                if (LiveSdkManager.getInstance().needLogin()){
                    // When login is needed the browser is cast to Activity to open login, and this
                    // order is not kept: the page has to call again afterwards.
                    LiveSdkManager.getInstance().getPayProvider().toLogin((Activity) browser);
                }else {
                    LiveSdkManager.getInstance().getPayProvider().aliPay(browser, payStr, new PayCallback() {
                        @Override
                        public void paySuccess() {
                            // Success is announced through an in-process local broadcast with a
                            // fixed action, sent before any follow-up page load so listeners learn
                            // of it even when the page stays put.
                            LocalBroadcastManager.getInstance(browser).sendBroadcast(new Intent("com.baihe.bhf.profile.pay"));

                            // Null or empty payedJsName means stay on the current page; otherwise
                            // refresh is re-enabled and that address is loaded.
                            if (!StringUtils.isEmpty(payedJsName)){
                                browser.setRefreshEnabled(true);
                                browser.loadUrl(payedJsName);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 支付宝续费
     */
    @JavascriptInterface
    public void onClick_Alipay_Renewal(final String payStr) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                //查看当前登录用户是否登录
                if (LiveSdkManager.getInstance().needLogin()){
                    LiveSdkManager.getInstance().getPayProvider().toLogin((Activity) browser);
                }else {
                    // Passes an empty follow-up address, so success only broadcasts. The
                    // two-argument overload repeats the login check in its own posted task.
                    onClick_Alipay_Renewal(payStr, "");
                }
            }
        });
    }


    /**
     * 支付宝续费支付
     *
     * @param payedJsName 支付成功后加载的地址
     */
    @JavascriptInterface
    public void onClick_Alipay_Renewal(final String payStr, final String payedJsName) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                //查看当前登录用户是否登录
                if (LiveSdkManager.getInstance().needLogin()){
                    LiveSdkManager.getInstance().getPayProvider().toLogin((Activity) browser);
                }else {
                    // Same flow as onClick_Alipay, but the order goes through the provider's
                    // renewal call.
                    LiveSdkManager.getInstance().getPayProvider().aliPayRenewal(browser, payStr, new PayCallback() {
                        @Override
                        public void paySuccess() {
                            LocalBroadcastManager.getInstance(browser).sendBroadcast(new Intent("com.baihe.bhf.profile.pay"));

                            if (!StringUtils.isEmpty(payedJsName)){
                                browser.setRefreshEnabled(true);
                                browser.loadUrl(payedJsName);
                            }
                        }
                    });
                }
            }
        });
    }



    /**
     * 微信支付
     *
     * @param payStr   支付订单信息
     */
    @JavascriptInterface
    public void onClick_Wxpay(final String payStr) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                onClick_Wxpay(payStr, null);
            }
        });
    }


    /**
     * 微信支付
     *
     * @param appID   微信支付Id
     * @param partnerID   商家Id
     * @param prepay_id   预支付交易会话ID
     * @param packageVaule   自定义参数
     * @param nonce_str  随机字符串
     * @param timeStamp 当前的整数型时间戳
     * @param sign 签名值
     */
    @JavascriptInterface
    public void setWeChatOrder(String appID, String partnerID, String prepay_id, String packageVaule,String nonce_str, String timeStamp, String sign, String payedJsName) {


        // Repacks the separate fields into the JSON order string the two-argument overload
        // expects. A null argument leaves its key out, because put with a null value removes the
        // mapping.
        JSONObject orderInfoObject = new JSONObject();
        try {
            orderInfoObject.put("appid", appID);
            orderInfoObject.put("partnerid", partnerID);
            orderInfoObject.put("prepayid", prepay_id);
            orderInfoObject.put("package", packageVaule);
            orderInfoObject.put("noncestr", nonce_str);
            orderInfoObject.put("timestamp", timeStamp);
            orderInfoObject.put("app_signature", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Called directly from the bridge thread; the overload does its own posting to the
        // WebView.
        onClick_Wxpay(orderInfoObject.toString(),payedJsName);
    }

    /**
     * 微信支付
     *
     * @param payStr      支付订单信息
     * @param payedJsName 支付成功后加载的地址
     */
    @JavascriptInterface
    public void onClick_Wxpay(final String payStr, final String payedJsName) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                //查看当前登录用户是否登录
                if (LiveSdkManager.getInstance().needLogin()){
                    LiveSdkManager.getInstance().getPayProvider().toLogin((Activity) browser);
                }else {
                    // Uses the provider's wxPay with the same success handling as the other
                    // provider-based paths.
                    LiveSdkManager.getInstance().getPayProvider().wxPay(browser, payStr, new PayCallback() {
                        @Override
                        public void paySuccess() {
                            LocalBroadcastManager.getInstance(browser).sendBroadcast(new Intent("com.baihe.bhf.profile.pay"));

                            if (!StringUtils.isEmpty(payedJsName)){
                                browser.setRefreshEnabled(true);
                                browser.loadUrl(payedJsName);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 微信续费支付
     *
     * @param payStr 微信支付的订单信息
     */
    @JavascriptInterface
    public void onClick_Wxpay_Renewal(final String payStr) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                //查看当前登录用户是否登录
                if (LiveSdkManager.getInstance().needLogin()){
                    LiveSdkManager.getInstance().getPayProvider().toLogin((Activity) browser);
                }else {
                    // Here the broadcast is sent as soon as payment is started rather than from a
                    // success callback. The renewal call gets a null callback, so no follow-up
                    // page is loaded.
                    LocalBroadcastManager.getInstance(browser).sendBroadcast(new Intent("com.baihe.bhf.profile.pay"));
                    LiveSdkManager.getInstance().getPayProvider().wxPayRenewal(browser, payStr, null);
                }
            }
        });
    }


    /**
     * QQ支付
     *
     * @param orderInfo   支付订单信息
     */
    @JavascriptInterface
    public void onClick_QQpay(final String orderInfo) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                //查看当前登录用户是否登录
                if (LiveSdkManager.getInstance().needLogin()){
                    LiveSdkManager.getInstance().getPayProvider().toLogin((Activity) browser);
                }else {
                    // Delegates with a null follow-up address, and the overload checks login a
                    // second time in its own posted task.
                    onClick_QQpay(orderInfo, null);
                }
            }
        });
    }


    /**
     * QQ支付
     *
     * @param orderInfo      支付订单信息
     * @param payedJsName 支付成功后加载的地址
     */
    @JavascriptInterface
    public void onClick_QQpay(final String orderInfo, final String payedJsName) {
        webView.post(new Runnable() {
            @Override
            public void run() {

                //查看当前登录用户是否登录
                if (LiveSdkManager.getInstance().needLogin()){
                    LiveSdkManager.getInstance().getPayProvider().toLogin((Activity) browser);
                }else {
                    // This path bypasses the pay provider and calls PayManager with a full
                    // listener. It shows toasts and sends no broadcast; a cancel does nothing.
                    PayManager.qqPay(browser, orderInfo, new PayListener() {
                        @Override
                        public void onPaySuccess() {
                            Logger.log("tag_mage_pay", "QQ支付成功");
                            browser.showToast("支付成功", Toast.LENGTH_SHORT);

                            if (!StringUtils.isEmpty(payedJsName)) {
                                // The follow-up address must also pass URLUtil.isValidUrl, and
                                // unlike the other paths refresh is not re-enabled before loading.
                                if (URLUtil.isValidUrl(payedJsName)) {
                                    browser.loadUrl(payedJsName);
                                }
                            }
                        }

                        //失败
                        @Override
                        public void onPayFail(String errorInfo) {
                            Logger.log("tag_mage_pay", "QQ支付失败");
                            browser.showToast("支付失败", Toast.LENGTH_SHORT);
                        }

                        //用户取消
                        @Override
                        public void onCancel() {

                        }

                        //手机QQ未安装
                        @Override
                        public void onClientNotValid(String clientNotValidInfo) {
                            Logger.log("tag_mage_pay", "QQ客户端未安装");
                            // Shows the text supplied by the pay library rather than a fixed
                            // message.
                            browser.showToast(clientNotValidInfo, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * 检验APP内是否安装支付宝
     */
    @JavascriptInterface
    public void isAliAPPValid() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The result is sent as a number, 1 if the client app is available and 0 if not,
                // e.g. aliappvalid_callback(0). The page must define that global function to
                // receive it.
                int appvalid = (AlipayClient.isClientValid(browser) ? 1 : 0);
                browser.evaluateJs("javascript:aliappvalid_callback(" + appvalid + ")");
            }
        });
    }

}
