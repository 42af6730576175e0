package app.live.core.module.usercenter.callback;

/**
 * Result of claiming a task award: claimed, or failed with the server's message.
 */
public interface OnAwardResultListener extends app.usercenter.callback.OnErrorMessageListener {

    void onSuccess();

    void onError(String errorMessage);

    /** The task loader's gift listener: claiming has no retry. */
    @Override
    default void onRetry() {
    }
}
