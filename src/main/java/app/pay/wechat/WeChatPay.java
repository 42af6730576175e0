/*
 * Wraps the WeChat open SDK for payment and web-page renewal behind a lazily created singleton.
 * pay and renew follow the same order: register the SDK client, stop and tell the listener if the
 * WeChat app is absent, store the listener, then send the request from an IO thread. The SDK's
 * answer must later be passed to onResponse, which reports it to the stored listener and then
 * drops that listener.
 */
package app.pay.wechat;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.log.Logger2;
import app.pay.listener.PayResultListener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WeChatPay {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static WeChatPay instance;
    private IWXAPI api;
    private boolean registered = false;
    /**
     * Holds the listener for the request in flight; pay and renew replace it, and onResponse
     * clears it after reporting, so a second response with no new request is ignored.
     */
    private PayResultListener payCallback;

    /**
     * registerApi passes this to both createWXAPI and registerApp when it first builds the client,
     * so it has to be set before the first pay or renew.
     */
    public static String appId;

    private WeChatPay() {}

    public static WeChatPay getInstance() {

        if (instance == null) {
            instance = new WeChatPay();
        }

        return instance;
    }

    private void registerApi(Context context) {
        // After the first call registered stays true, so later calls keep the first client even
        // when another context is passed.
        if (api == null || !registered) {
            api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);
            registered = true;
        }
    }

    private boolean checkInstalled(Context context, PayResultListener callback) {
        // Reads api, so registerApi must run first; when the app is missing the listener gets the
        // localized message and false tells the caller to stop.
        if (!api.isWXAppInstalled()) {
            callback.onClientNotValid(
                    context.getString(R.string.pay_error_client_not_valid));
            return false;
        }
        return true;
    }

    /**
     * 处理微信返回的结果，回调后清除监听
     */
    public void onResponse(BaseResp resp) {
        if (resp != null && payCallback != null) {
            // 0 is reported as success, -1 as failure with the SDK's error text, -2 as cancel; any
            // other code reports nothing but still clears the listener below.
            if (resp.errCode == 0) {
                payCallback.onPaySuccess();
            } else if (resp.errCode == -1) {
                payCallback.onPayFail(resp.errStr);
            } else if (resp.errCode == -2) {
                payCallback.onCancel();
            }

            payCallback = null;
        }
    }

    /**
     * 支付
     */
    public void pay(Activity app, final PayReq req, PayResultListener callback) {
        Logger2.log("tag_mage_pay", "使用微信进行支付Pay");
        registerApi(app);

        if (!checkInstalled(app, callback)) {
            Logger2.log("tag_mage_pay", "未安装微信客户端");
            return;
        }

        // Stored only after the install check passes, so a failed check leaves any earlier
        // listener in place.
        payCallback = callback;

        // The map step runs sendReq on an IO scheduler thread; the outcome does not come back
        // through this chain but later through onResponse.
        Observable
                .just(req)
                .subscribeOn(Schedulers.io())
                .map(new Func1<PayReq, String>() {
                    @Override
                    public String call(PayReq req) {
                        Logger2.log("tag_mage_pay", "调用微信API");
                        getApi(WeChatPay.this).sendReq(req);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 通过微信打开网页续费
     */
    public void renew(Activity app, String payUrl, PayResultListener callback) {

        Logger2.log("tag_mage_pay", "使用微信进行续费renew");
        registerApi(app);

        if (!checkInstalled(app, callback)) {
            Logger2.log("tag_mage_pay", "未安装微信客户端");
            return;
        }

        payCallback = callback;

        Observable
                .just(payUrl)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String url) {
                        Logger2.log("tag_mage_pay", "调用微信API");
                        // Renewal opens the URL in WeChat's in-app web view instead of sending a
                        // PayReq, while the same stored listener waits for onResponse.
                        OpenWebview.Req webReq = new OpenWebview.Req();
                        webReq.url = url;
                        getApi(WeChatPay.this).sendReq(webReq);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Static accessor the anonymous mappers use to reach the client through the outer instance.
     */
    public static IWXAPI getApi(WeChatPay wp) {
        return wp.api;
    }
}
