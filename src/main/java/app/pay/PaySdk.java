/*
 * Static entry point that routes payment requests to the Alipay, WeChat and QQ wallet helpers,
 * each reached through its getInstance() instance. The three setters write each helper's static
 * appId; QqPay reads it when it first builds its api and AlipayPay when it builds a renew URI, so
 * the setters must run before those calls. The JSON variants parse a string, copy fields into the
 * vendor request object and pass it to the object-based method, so every outcome ends at the same
 * PayResultListener. payUrl and payAlipayRenew open a page instead of placing an order.
 */
package app.pay;

import android.app.Activity;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import app.pay.alipay.AlipayPay;
import app.pay.listener.PayResultListener;
import app.pay.qq.QqPay;
import app.pay.wechat.WeChatPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三种支付选项：微信、支付宝、QQ钱包
 */
public class PaySdk {

    // --------------------------------------------------------------------------------
    // 配置微信、支付宝、QQ这三个支付方式的app id。
    // 首先设置好app id的属性，再使用。

    public static void setAlipayAppId(String appId) {
        AlipayPay.appId = appId;
    }

    public static void setWechatAppId(String appId) {
        WeChatPay.appId = appId;
    }

    public static void setQqAppId(String appId) {
        QqPay.appId = appId;
    }

    // --------------------------------------------------------------------------------

    /**
     * 使用支付宝支付
     * @param orderString 支付宝支付的订单string。
     */
    public static void payAlipayOrder(@NonNull Activity activity, @NonNull String orderString, @NonNull PayResultListener listener) {
        AlipayPay.getInstance().payOrder(activity, orderString, listener);
    }

    // --------------------------------------------------------------------------------
    // 以下为QQ钱包支付相关支付。

    public static void payQqApi(@NonNull Activity activity, @NonNull PayApi payApi, @NonNull PayResultListener listener) {
        // Validation runs here so a malformed request fails at once with an empty detail;
        // QqPay.pay checks the same params again after confirming that the QQ client is usable.
        if (payApi.checkParams()) {
            QqPay.getInstance().pay(activity, payApi, listener);
        } else {
            listener.onPayFail("");
        }
    }

    // 将JSON字符串解析后发起QQ钱包支付。
    public static void payQqJson(@NonNull Activity activity, @NonNull String json, @NonNull PayResultListener listener) {
        try {
            JSONObject params = new JSONObject(json);
            payQqFromJson(activity, params, listener);

        } catch (JSONException e) {
            e.printStackTrace();
            // Only parse failures land here; a valid JSON string with missing keys still reaches
            // payQqFromJson and is judged there.
            listener.onPayFail("数据结构错误，传入的字符串无法转换为Json");
        }
    }

    public static void payQqFromJson(@NonNull Activity activity, @NonNull JSONObject params, @NonNull PayResultListener listener) {
        PayApi payApi = new PayApi();
        // optString yields an empty string and optLong yields zero for a missing key, so absent
        // fields never throw here and are left for payApi.checkParams() to reject.
        payApi.appId = params.optString("appid");
        payApi.serialNumber = params.optString("serialNumber");
        payApi.callbackScheme = "qwalletYOURQQAPPID";
        payApi.nonce = params.optString("nonce");
        payApi.tokenId = params.optString("tokenId");
        payApi.timeStamp = params.optLong("timeStamp");
        payApi.bargainorId = params.optString("bargainorId");
        payApi.pubAcc = "";
        payApi.sig = params.optString("");
        payApi.sigType = params.optString("");
        payApi.pubAccHint = params.optString("");

        payQqApi(activity, payApi, listener);
    }

    // --------------------------------------------------------------------------------

    /**
     * 使用微信支付。
     */
    public static void payWechatRequest(@NonNull Activity activity, @NonNull PayReq payReq, @NonNull PayResultListener listener) {
        WeChatPay.getInstance().pay(activity, payReq, listener);
    }

    // 将JSON字符串解析后发起微信支付。
    public static void payWechatJson(@NonNull Activity activity, @NonNull String json, @NonNull PayResultListener listener) {
        try {
            JSONObject params = new JSONObject(json);
            payWechatFromJson(activity, params, listener);

        } catch (JSONException e) {
            e.printStackTrace();
            listener.onPayFail("数据结构错误，传入的字符串无法转换为Json");
        }
    }

    public static void payWechatFromJson(@NonNull Activity activity, @NonNull JSONObject params, @NonNull PayResultListener listener) {
        PayReq payReq = new PayReq();
        // Keys are read in lowercase, e.g. "prepayid" into prepayId; the signature comes from
        // "app_signature", and the timestamp stays a string here, unlike the long read on the QQ
        // path.
        payReq.appId = params.optString("appid");
        payReq.partnerId = params.optString("partnerid");
        payReq.prepayId = params.optString("prepayid");
        payReq.nonceStr = params.optString("noncestr");
        payReq.timeStamp = params.optString("timestamp");
        payReq.packageValue = params.optString("package");
        payReq.sign = params.optString("app_signature");
        payReq.extData = "app data";

        PaySdk.payWechatRequest(activity, payReq, listener);
    }

    // --------------------------------------------------------------------------------

    public static void payAlipayRenew(@NonNull Activity activity, @NonNull String url, @NonNull PayResultListener listener) {
        // Unlike payAlipayOrder, this opens the Alipay client on a renew page instead of running
        // an order, using the appId set through setAlipayAppId.
        AlipayPay.getInstance().openRenewPage(activity, url, listener);
    }

    // 打开支付url进行支付，url不合法时直接返回失败。
    public static void payUrl(@NonNull Activity activity, @NonNull String url, @NonNull PayResultListener listener) {
        // A string with no recognised URL scheme, such as plain text, fails here and reports
        // onPayFail with an empty detail without reaching WeChatPay.
        if (!URLUtil.isValidUrl(url)) {
            listener.onPayFail("");
            return;
        }
        // Valid URLs go to WeChatPay's renew, not to Alipay; payAlipayRenew is the Alipay route.
        WeChatPay.getInstance().renew(activity, url, listener);
    }
}
