/*
 * Conversion base that routes each request through the shared TokenManager before it is sent.
 * After a response, it reacts to the short and long token-expiry codes before letting conversion
 * go on. Subclasses supply responseAnalysis to turn the raw response into a result, and may add
 * their own pre-send check.
 */
package net.zalrefen;

import app.net.BaseConversion;
import app.token.TokenManager;
import app.util.lifecycle.NetRequest;

public abstract class TokenExpiryHandler<T extends NetRequest> extends BaseConversion<T> {

    @Override
    public boolean onProxyCheck(T requester) {

        // Short-circuit: checkBeforeSend runs only if the TokenManager lets the request through.
        return TokenManager.getInstance().intercept(requester)
                && checkBeforeSend(requester);
    }

    @Override
    public final boolean beforeDoConversion(T request, String dataString) {

        // 解析接口请求是否成功
        LiveResponseResult result = responseAnalysis(request, dataString);

        // 约定：100短Token过期，101长Token过期
        if (result.isSuccess())
            return true;

        // Any failure code other than 100 or 101 skips both branches and still returns false, so
        // conversion does not proceed.
        if (result.getCode() == 100) {

            request.log("Response检测到短Token过期!");

            // 短token失效
            TokenManager.getInstance().onResponseTokenExpired(request);

        } else if (result.getCode() == 101) {

            request.log("Response检测到长Token过期!");

            // 长token失效
            TokenManager.getInstance().notifyTokenInvalid();

            // afterRequest is called before the retry is issued. If the request cannot retry, the
            // long token is only marked invalid and the method returns false.
            if (request.canRetry()) {

                // 调用接收完成方法
                afterRequest();

                // 重试
                request.retry();
            }
        }

        return false;

    }

    /**
     * 发送前检查，默认允许发送
     */
    public boolean checkBeforeSend(T request) {
        return true;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
    }

    /**
     * 重刷Token失败回调
     */
    public void onRefreshTokenFailed(int errorCode, String errorMsg) {

    }


    /**
     * 解析接口请求是否成功
     */
    public abstract LiveResponseResult responseAnalysis(T requestWorker, String dataString);
}
