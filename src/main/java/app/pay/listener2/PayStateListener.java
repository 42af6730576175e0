package app.pay.listener2;

/**
 * 支付状态监听器
 */
public interface PayStateListener {

    /**
     * 支付/下单流程开始
     */
    void onStart();

    /**
     * 支付流程结束 （失败､成功）
     */
    void onFinish();


}
