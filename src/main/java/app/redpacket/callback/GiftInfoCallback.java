package app.redpacket.callback;

import flower.model.ResultInfo;

/**
 * 类说明：礼物信息监听
 **/
public interface GiftInfoCallback {
    // Callers and implementers use different names for the same two calls: a result, and a failure.
    void onResult(ResultInfo resultInfo);

    default void onSuccess(ResultInfo resultInfo) { onResult(resultInfo); }

    default void onFailed(String errorMessage) { }

    default void onError(String errorMessage) { onFailed(errorMessage); }
}
