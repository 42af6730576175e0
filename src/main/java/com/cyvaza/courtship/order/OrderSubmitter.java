/*
 * Sends an order-creation request and reports its outcome through an OrderResultCallback.
 * submitOrder forwards each argument as a request parameter next to the common params, with payWay
 * sent as payType. On success it reads orderId and the optional payParams.prepayId and calls
 * onOrderCreated, passing payWay back unchanged. Each overridden failure method of ApiCallback
 * maps to onOrderFailed with a code: the server's numeric code as text for onError(int, String),
 * "-1" for onFail, and "-2" for onError(String) and for an unreadable answer.
 */
package com.cyvaza.courtship.order;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提交订单（充值/购买）。服务端创建未支付的订单，返回订单号和支付参数；之后由支付 SDK 完成支付。
 */
public class OrderSubmitter {

    public static final String CREATE_ORDER_PATH = "/hnlive/order/create";

    private final Activity activity;

    public OrderSubmitter(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param payWay 支付方式（"2"、"3"、"6"），作为 payType 提交
     */
    public void submitOrder(final OrderResultCallback callback, String productId, String serviceId, String tacticId,
                            String appSource, String levelButton, final String payWay, String sourceOrder,
                            String sign, String timeStamp, String moreParams) {
        ApiClient.create(activity, CREATE_ORDER_PATH)
                .withCommonParams()
                .addParam("productId", productId)
                .addParam("serviceId", serviceId)
                .addParam("tacticId", tacticId)
                .addParam("appSource", appSource)
                .addParam("levelButton", levelButton)
                .addParam("payType", payWay)
                .addParam("sourceOrder", sourceOrder)
                .addParam("sign", sign)
                .addParam("timeStamp", timeStamp)
                .addParam("moreParams", moreParams)
                .setRequestDesc("下单")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject payParams = json.optJSONObject("payParams");
                            // A missing payParams object and a missing prepayId both become "", so
                            // the callback cannot tell the two apart.
                            String prepayId = payParams == null ? "" : payParams.optString("prepayId", "");
                            // getString throws when orderId is absent, so such an answer is
                            // reported as failure "-2" instead of as an order with an empty id.
                            callback.onOrderCreated(prepayId, json.getString("orderId"), payWay);
                        } catch (JSONException e) {
                            callback.onOrderFailed("-2", "数据错误");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // For example, a server code of 1001 arrives at the callback as "1001".
                        callback.onOrderFailed(String.valueOf(code), msg);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onOrderFailed("-1", msg);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onOrderFailed("-2", msg);
                    }
                });
    }
}
