/*
 * Callbacks each payment helper uses to report success, user cancellation, failure with detail
 * text, or an unusable client.
 */
package app.pay.listener;

/**
 * 支付事件监听器。
 */
public interface PayResultListener {

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 用户取消
     */
    void onCancel();

    void onPayFail(String detail);

    void onClientNotValid(String message);

}
