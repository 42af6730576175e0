/*
 * Reads order parameters from the launching intent and submits an order at once, with this
 * activity as the result callback. When the order is created, it hands the order id to the
 * PayManager method chosen by the pay type, again with itself as the listener. Order failure,
 * cancel, payment success, payment failure and an invalid client each finish the activity; success
 * also broadcasts an action first. A paused flag closes the screen when it returns to the
 * foreground after a pause, and finish drops the exit animation.
 */
package com.cyvaza.courtship.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.pay.PayManager;
import syvelio.app.pay.listener.PayListener;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.StringUtils;

import org.json.JSONObject;

/**
 * 下单和支付
 */
public class OrderActivity extends ABUniversalActivity implements PayListener, OrderResultCallback {

    /**
     * Order parameters copied from the launching intent in onCreate and used as arguments to
     * OrderSubmitter.submitOrder.
     */
    private String productId;
    private String serviceId;
    private String tacticId;
    private String appSource;
    private String levelButton;
    private String payWay;
    private String moreParams;
    private String price;
    private String sourceOrder;
    private String timeStamp;
    private String sign;

    /**
     * 标示onPause是否已经调用过
     */
    private boolean paused = false;

    /**
     * Order submission starts here without waiting for any user action; the outcome comes back
     * through onOrderCreated or onOrderFailed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productId = IntentParams.getString("productId", getIntent());
        serviceId = IntentParams.getString("serviceId", getIntent());
        tacticId = IntentParams.getString("tacticId", getIntent());
        appSource = IntentParams.getString("appSource", getIntent());
        levelButton = IntentParams.getString("levelButton", getIntent());
        payWay = IntentParams.getString("payWay", getIntent());
        moreParams = IntentParams.getString("moreParams", getIntent());
        price = IntentParams.getString("price", getIntent());
        sourceOrder = IntentParams.getString("sourceOrder", getIntent());
        timeStamp = IntentParams.getString("timeStamp", getIntent());
        sign = IntentParams.getString("sign", getIntent());

        Logger.log("tag_mage_pay", "OrderActivity onCreate，去下单");
        // The arguments are positional and their order differs from the field order (sourceOrder,
        // sign and timeStamp come before moreParams), so any change must keep them aligned with
        // submitOrder.
        new OrderSubmitter(OrderActivity.this).submitOrder(this, productId, serviceId, tacticId, appSource, levelButton, payWay, sourceOrder, sign, timeStamp, moreParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("PayActivity", "onResume");
        // The first onResume after creation sees false and keeps the activity. Any resume that
        // follows a pause sees true and closes it, for example after leaving for a payment screen
        // and coming back.
        if (paused) {
            paused = false;
            // 暂停后再次回到前台时直接关闭
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void finish() {
        // overridePendingTransition(0, 0) runs right after super.finish so the closing transition
        // uses no animation.
        super.finish();

        //都修改成没效果都动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout(Bundle bundle) {
        super.initBeforeLayout(bundle);
    }

    @Override
    public void initAfterLayout(Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
    }

    @Override
    public void onOrderCreated(String prepayId, String orderId, String payType) {
        Logger.log("tag_mage_pay", "下单成功");

        // 按支付类型发起支付
        if ("2".equals(payType)) {
            PayManager.payWithType2(this, orderId, this);
        }
        else if ("3".equals(payType)) {
            PayManager.payWithType3(this, orderId, this);
        }
        else if ("6".equals(payType)) {
            PayManager.payWithType6(this, orderId, this);
        }
    }

    @Override
    public void onOrderFailed(String code, String message) {
        Logger.log("tag_mage_pay", "下单失败");

        finish();
    }

    @Override
    public void onCancel() {
        Logger.log("tag_mage_pay", "支付取消");

        finish();
    }

    @Override
    public void onPaySuccess() {
        Logger.log("tag_mage_pay", "支付成功");

        // The success action is broadcast before finish, so receivers learn of the payment even
        // though this screen closes.
        broadcastIntent(new Intent("com.cyvaza.pay.success"));

        finish();
    }

    @Override
    public void onPayFail(String message) {
        Logger.log("tag_mage_pay", "支付失败：" + message);

        // The toast is shown only when the message is non-empty; the activity finishes either way.
        if (!StringUtils.isEmpty(message)) showToast(message, Toast.LENGTH_SHORT);

        finish();
    }

    @Override
    public void onClientNotValid(String message) {
        Logger.log("tag_mage_pay", "客户端未安装");

        if (!StringUtils.isEmpty(message)) showToast(message, Toast.LENGTH_SHORT);

        finish();
    }

    /**
     * These PayListener callbacks are no-ops; the outcome is handled only by the success, fail,
     * cancel and client-invalid callbacks.
     */
    @Override
    public void onPayStart() {

    }

    @Override
    public void onPayResult(JSONObject jsonObject) {

    }

    @Override
    public void onPayEnd() {

    }

    @Override
    public void onJsonData(JSONObject jsonObject) {

    }
}
