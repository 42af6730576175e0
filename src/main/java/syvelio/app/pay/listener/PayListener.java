package syvelio.app.pay.listener;

import org.json.JSONObject;

/**
 * 支付结果回调。onPaySuccess/onPayFail/onCancel/onClientNotValid 必须实现，
 * 其余三个是支付流程的开始、原始结果和结束通知，默认不处理。
 */
public interface PayListener {

    /** 支付成功 */
    void onPaySuccess();

    /** 支付失败 */
    void onPayFail(String message);

    /** 用户取消 */
    void onCancel();

    /** 支付客户端未安装或不支持 */
    void onClientNotValid(String message);

    /** 开始支付 */
    default void onPayStart() {
    }

    /** 支付平台返回的原始结果 */
    default void onPayResult(JSONObject jsonObject) {
    }

    /** 支付流程结束（无论结果如何） */
    default void onPayEnd() {
    }
}
