package app.usercenter.callback;

/**
 * 错误监听
 */
public interface OnErrorMessageListener {

    /**
     * 获取错误
     * @param error error
     */
    void onError(String error);

    /**
     * 重试
     */
    void onRetry();

    /** The request went through. */
    default void onSuccess() {
    }
}
