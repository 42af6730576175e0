package app.live.match.callback;

/**
 * Result of applying for a private call (PrivateChatCall.applyCall): success, or failure with the
 * server's message (the caller may then retry).
 */
public interface OnRetryListener extends OnResultListener {
}
