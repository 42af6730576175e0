/*
 * Starts a payment on one of three clients, chosen by the method called. WeChat sends a PayReq and
 * keeps the listener until onWechatPayResp is called. Alipay runs PayTask on a worker thread and
 * posts its result map to the main thread. QQ wallet builds a PayApi from JSON order info. Each
 * path calls onPayStart first, and any early exit (not configured, client missing, launch refused)
 * reports the problem and calls onPayEnd at once. Only one WeChat payment can wait at a time,
 * because a second call replaces the stored listener.
 */
package syvelio.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import syvelio.app.pay.listener.PayListener;
import syvelio.mage.log.Logger;

/**
 * 支付入口：按支付方式调起对应的支付客户端。
 * payType 2 = 微信支付，3 = 支付宝，6 = QQ钱包（与下单接口的 payType 一致）。
 * 结果都在主线程回调给 PayListener。
 */
public final class PayManager {

    private static final String TAG = "tag_mage_pay";

    /**
     * The Alipay worker posts its result through this main-thread handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 已经发给微信、等待微信回调结果的监听器 */
    private static PayListener pendingWechatListener;

    private PayManager() {
    }

    // ------------------------------------------------------------
    // 微信支付
    // ------------------------------------------------------------

    /**
     * 微信支付（payType 2）
     */
    public static void payWithType2(Activity activity, String orderId, PayListener listener) {
        // Called before any check, so that each early return below pairs it with onPayEnd.
        listener.onPayStart();
        if (!PayConfig.isWechatPayReady()) {
            listener.onPayFail("微信支付未配置");
            listener.onPayEnd();
            return;
        }
        // The same configured id is used to create the API, to register it and as req.appId.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PayConfig.getWechatAppId());
        if (!api.isWXAppInstalled()) {
            listener.onClientNotValid("您还没有安装微信客户端");
            listener.onPayEnd();
            return;
        }
        api.registerApp(PayConfig.getWechatAppId());

        PayReq req = new PayReq();
        req.appId = PayConfig.getWechatAppId();
        req.partnerId = PayConfig.getPartnerId();
        req.prepayId = orderId;
        // nonceStr is the nanosecond clock as text; timeStamp is in seconds, e.g. 12345 ms gives
        // "12".
        req.nonceStr = String.valueOf(System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.sign = "";
        // If WeChat does not accept the request, the listener is never stored, so a later response
        // finds nothing to notify.
        if (!api.sendReq(req)) {
            listener.onPayFail("调起微信支付失败");
            listener.onPayEnd();
            return;
        }
        // 结果由微信回调 onWechatPayResp
        pendingWechatListener = listener;
    }

    /**
     * 微信支付结果（微信回调页收到 BaseResp 后调用）：0 成功，-2 用户取消，其余失败。
     */
    public static void onWechatPayResp(int errCode, String errStr) {
        // Read and clear before notifying, so one response reaches the listener only once and a
        // response with nothing pending is dropped.
        PayListener listener = pendingWechatListener;
        pendingWechatListener = null;
        if (listener == null) return;
        // The raw code and text go to onPayResult before the outcome callback; an int and a string
        // under fixed keys do not throw here.
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", errCode);
            result.put("errStr", errStr == null ? "" : errStr);
        } catch (JSONException ignored) {
        }
        listener.onPayResult(result);
        // 0 is success and -2 is cancel; any other code fails with errStr, or with a default
        // message when errStr is null or empty.
        if (errCode == 0) {
            listener.onPaySuccess();
        } else if (errCode == -2) {
            listener.onCancel();
        } else {
            listener.onPayFail(errStr == null || errStr.length() == 0 ? "支付失败" : errStr);
        }
        listener.onPayEnd();
    }

    // ------------------------------------------------------------
    // 支付宝
    // ------------------------------------------------------------

    /**
     * 支付宝支付（payType 3）。支付宝的调用会阻塞，放在子线程执行。
     */
    public static void payWithType3(final Activity activity, final String orderInfo, final PayListener listener) {
        listener.onPayStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread until the Alipay flow returns its result map.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        handleAlipayResult(result, listener);
                    }
                });
            }
        }, "alipay").start();
    }

    private static void handleAlipayResult(Map<String, String> result, PayListener listener) {
        // A null map gives a null status and memo, which fall through to a plain failure with the
        // default message.
        String status = result == null ? null : result.get("resultStatus");
        String memo = result == null ? null : result.get("memo");
        Logger.log(TAG, "支付宝结果：" + status + " " + memo);
        // The whole map is copied into a JSONObject for onPayResult, or an empty object is used
        // when there is no map.
        listener.onPayResult(result == null ? new JSONObject() : new JSONObject(result));
        // 9000 succeeds and 6001 cancels; 8000 and 6004 fail with a still-confirming message; any
        // other status fails with memo, or with the default text when memo is empty.
        if ("9000".equals(status)) {
            listener.onPaySuccess();
        } else if ("6001".equals(status)) {
            listener.onCancel();
        } else if ("8000".equals(status) || "6004".equals(status)) {
            // 结果未知（处理中），以服务端订单状态为准
            listener.onPayFail("支付结果确认中");
        } else {
            listener.onPayFail(memo == null || memo.length() == 0 ? "支付失败" : memo);
        }
        listener.onPayEnd();
    }

    // ------------------------------------------------------------
    // QQ钱包
    // ------------------------------------------------------------

    /**
     * QQ钱包支付（payType 6）
     */
    public static void payWithType6(Activity activity, String orderId, PayListener listener) {
        qqPay(activity, orderId, listener);
    }

    /**
     * QQ钱包支付。orderInfo 是 JSON 格式的支付参数（appId、tokenId、nonce、timeStamp、bargainorId、sig...），
     * 不是 JSON 时当作 tokenId。
     */
    public static void qqPay(Context context, String orderInfo, PayListener listener) {
        listener.onPayStart();
        JSONObject params;
        try {
            // Order info that does not parse as JSON is kept whole as the token, e.g. "abc"
            // becomes {"tokenId":"abc"}, and appId is then empty.
            params = new JSONObject(orderInfo);
        } catch (Exception e) {
            params = new JSONObject();
            try {
                params.put("tokenId", orderInfo);
            } catch (JSONException ignored) {
            }
        }
        String appId = params.optString("appId", "");
        IOpenApi api = OpenApiFactory.getInstance(context, appId);
        // Requires QQ to be installed and its "pay" API to be supported; otherwise no request is
        // built.
        if (!api.isMobileQQInstalled() || !api.isMobileQQSupportApi("pay")) {
            listener.onClientNotValid("您还没有安装手机QQ或版本过低");
            listener.onPayEnd();
            return;
        }
        PayApi payApi = new PayApi();
        payApi.appId = appId;
        // Missing fields get defaults: serialNumber is the current time in ms, callbackScheme is
        // "qwallet" plus appId (appId "100" gives "qwallet100"), timeStamp is 0 and sigType is
        // HMAC-SHA1.
        payApi.serialNumber = params.optString("serialNumber", String.valueOf(System.currentTimeMillis()));
        payApi.callbackScheme = params.optString("callbackScheme", "qwallet" + appId);
        payApi.tokenId = params.optString("tokenId", "");
        payApi.pubAcc = params.optString("pubAcc", "");
        payApi.pubAccHint = params.optString("pubAccHint", "");
        payApi.nonce = params.optString("nonce", "");
        payApi.timeStamp = params.optLong("timeStamp", 0);
        payApi.bargainorId = params.optString("bargainorId", "");
        payApi.sig = params.optString("sig", "");
        payApi.sigType = params.optString("sigType", "HMAC-SHA1");
        // Only a refused launch ends the flow here; after a successful launch this class makes no
        // further callback.
        if (!api.execApi(payApi)) {
            listener.onPayFail("调起QQ钱包失败");
            listener.onPayEnd();
        }
    }
}
