/*
 * Sends an order-creation POST with product, payment and token parameters, and reports the outcome
 * to the PayOrderListener given at construction. The anonymous TokenExpiryHandler looks at each
 * response twice. responseAnalysis marks it failed with code 100 when retcode is -401 and
 * getRequest() is non-null. dataConversion parses the body and drives the listener: onStart, then
 * at most one of onOrderCreated or onPayError, then onFinish. A retcode of 1 is handed to
 * handleResult through dispatchResult, which chooses between success and error from the data
 * field.
 */
package app.pay.order;

import syvelio.framework.activity.MageActivity;

import app.network.ApiClient;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.util.lifecycle.NetRequest;

import net.zalrefen.LiveResponseResult;
import net.zalrefen.TokenExpiryHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单请求
 * <p>
 * 调用下单接口，并通过 PayOrderListener 通知下单结果
 */
public class PayOrderRequester {

    /**
     * May be null, so every call site checks it before calling back.
     */
    private PayOrderListener listener;

    public PayOrderRequester(PayOrderListener listener) {
        this.listener = listener;
    }

    /**
     * A data field that is a JSON object yields onOrderCreated with order_id, orderInfo and
     * pay_way. Anything else yields onPayError with the passed code and msg, so a retcode of 1
     * with non-object data reports error code "1".
     */
    private void handleResult(String data, String msg, String errorCode) {
        if (JsonUtils.isJsonObject(data)){
            try {
                JSONObject dataJson = new JSONObject(data);
                String orderId = JsonUtils.getString("order_id", dataJson);

                String orderInfo = JsonUtils.getString("orderInfo", dataJson);
                String payWay = JsonUtils.getString("pay_way", dataJson);

                if (listener != null) {
                    listener.onOrderCreated(orderId, orderInfo, payWay);
                }
            } catch (JSONException e) {
                // A malformed data object is only logged, so in this case the listener gets
                // neither onOrderCreated nor onPayError.
                e.printStackTrace();
            }
        }else {
            if (listener != null){
                listener.onPayError(errorCode,msg);
            }
        }
    }

    /**
     * 支付接口请求
     * 支付前置：拦截层下单接口
     * @param activity      Activity对象
     * @param productId     产品ID
     * @param serviceId     服务ID
     * @param tacticId      策略ID
     * @param appSource     支付来源
     * @param levelButton   付费按钮等级
     * @param payWay        支付方式
     * @param sourceOrder   源订单号
     * @param rechargeId    未使用
     * @param exposureId    未使用
     * @param moreParams    更多参数
     */
    public void requestPay(MageActivity activity, String productId, String serviceId,
                           String tacticId, String appSource, String levelButton,
                           String payWay, String sourceOrder, String rechargeId,
                           String exposureId, String moreParams) {
        // Only serviceId, tacticId, appSource and levelButton are turned from null or empty into
        // ""; productId, payWay, sourceOrder and moreParams are put as given.
        ApiClient.postRequest()
                .setUrl("http://xxxxxxxxxxxxx")
                .setActivity(activity)
                .setTitle("支付前置-拦截层下单接口")
                .put("product_id", productId)
                .put("service_id", StringUtils.isEmptyOrNull(serviceId) ? "" : serviceId)
                .put("tactic_id", StringUtils.isEmptyOrNull(tacticId) ? "" : tacticId)
                .put("app_source", StringUtils.isEmptyOrNull(appSource) ? "" : appSource)
                .put("level_button", StringUtils.isEmptyOrNull(levelButton) ? "" : levelButton)
                .put("pay_way", payWay)
                .put("source_order", sourceOrder)
                .put("moreParams", moreParams)
                .addTokenParam()
                .addBaseParams()
                .setExpiryHandler(new TokenExpiryHandler() {
                    @Override
                    public LiveResponseResult responseAnalysis(NetRequest request, String response) {
                        LiveResponseResult result = new LiveResponseResult();
                        result.setSuccess(true);

                        try {
                            JSONObject rootJson = new JSONObject(response);
                            // A missing retcode counts as 0, so only an explicit -401 turns the
                            // result into a failure. A body that is not JSON leaves the result
                            // successful.
                            int retCode = rootJson.has("retcode") ? JsonUtils.getInt("retcode", rootJson) : 0;
                            // retcode 为 -401 时返回失败结果，错误码 100
                            if (retCode == -401 && getRequest() != null) {
                                result.setCode(100);
                                result.setSuccess(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return result;
                    }

                    @Override
                    public void dataConversion(NetRequest request, String response) {
                        if (getListener(PayOrderRequester.this) != null) {
                            // onStart fires only when the response is being converted, not when
                            // the request is sent.
                            getListener(PayOrderRequester.this).onStart();
                        }
                        // Starts at 0 so the catch block still has a code when parsing fails
                        // before retcode is read. For example, a non-JSON body gives
                        // onPayError("0", exception message).
                        int retCode = 0;
                        try {
                            JSONObject rootJson = new JSONObject(response);
                            retCode = JsonUtils.getInt("retcode", rootJson);
                            String msg = JsonUtils.getString("msg", rootJson);
                            String data = JsonUtils.getString("data", rootJson);

                            if (retCode == 1) {
                                // 下单成功
                                dispatchResult(PayOrderRequester.this, data, msg, String.valueOf(retCode));
                            } else {
                                if (getListener(PayOrderRequester.this) != null){
                                    // Any retcode other than 1 is reported directly. For example,
                                    // {"retcode":-2,"msg":"x"} produces onPayError("-2", "x").
                                    getListener(PayOrderRequester.this).onPayError(String.valueOf(retCode), msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (getListener(PayOrderRequester.this) != null){
                                getListener(PayOrderRequester.this).onPayError(String.valueOf(retCode), e.getMessage());
                            }
                        }finally {
                            if (getListener(PayOrderRequester.this) != null) {
                                // Runs after success, error or parse failure, so a non-null
                                // listener gets onFinish whichever branch ran.
                                getListener(PayOrderRequester.this).onFinish();
                            }
                        }
                    }
                });
    }

    /**
     * These static helpers let the anonymous handler reach this requester's private handleResult
     * and listener through PayOrderRequester.this.
     */
    public static void dispatchResult(PayOrderRequester handler, String data, String msg, String errorCode) {
        handler.handleResult(data, msg, errorCode);
    }

    /**
     * Returns the current listener, which may be null.
     */
    public static PayOrderListener getListener(PayOrderRequester payOrderRequester) {
        return payOrderRequester.listener;
    }

}
