package app.live.match.callback;

/**
 * Adds a retry event to the inherited onMessage callback.
 */
public interface OnRetryListener extends OnMessageListener {

    void onRetry();
}
