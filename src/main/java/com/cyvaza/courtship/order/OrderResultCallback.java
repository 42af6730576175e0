package com.cyvaza.courtship.order;

/**
 * 描述：下单结果
 */
public interface OrderResultCallback {

    /**
     * @param prepayId 支付平台的预支付单号（支付参数中的 prepayId，没有时为 ""）
     * @param orderId  订单号
     * @param payType  支付方式："2"、"3"、"6"
     */
    void onOrderCreated(String prepayId, String orderId, String payType);

    void onOrderFailed(String code, String message);
}
