/*
 * Implements PayResultListener by writing one log line per event under TAG; only onPayFail
 * includes its argument, while onClientNotValid logs fixed text and ignores the message.
 */
package app.pay.listener;

import app.core.log.Logger2;

/**
 * 记录日志的支付事件监听器。
 */
public class LoggingPayListener implements PayResultListener {

    public static final String TAG = "AppPayResultListener";

    @Override
    public void onPaySuccess() {
        Logger2.log(TAG, "");
    }

    @Override
    public void onCancel() {
        Logger2.log(TAG, "用户取消支付");
    }

    @Override
    public void onPayFail(String detail) {
        Logger2.log(TAG, "" + detail);
    }

    @Override
    public void onClientNotValid(String message) {
        Logger2.log(TAG, "支付客户端不可用");
    }

}
