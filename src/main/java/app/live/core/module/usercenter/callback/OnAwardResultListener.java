package app.live.core.module.usercenter.callback;

/**
 * Result of claiming a task award: claimed, or failed with the server's message.
 */
public interface OnAwardResultListener {

    void onSuccess();

    void onError(String errorMessage);
}
