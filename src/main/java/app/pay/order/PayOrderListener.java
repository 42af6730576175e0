package app.pay.order;

import app.pay.listener2.PayStateListener;

/**
 * 支付下单接口
 */
public interface PayOrderListener extends PayStateListener {
    /**
     * 创建订单成功回调通知
     * @param orderId    订单Id
     * @param orderInfo  订单信息
     * @param payWay     支付类型
     */
    void onOrderCreated(String orderId, String orderInfo, String payWay);

    /**
     * 下单失败
     * @param code   错误码
     * @param msg    错误原因
     */
    void onPayError(String code, String msg);


}
