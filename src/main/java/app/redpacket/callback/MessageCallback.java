package app.redpacket.callback;

/**
 * 类说明：消息回调
 **/
public interface MessageCallback {
    // The sender reports success (with or without the reward text) or failure (with or without a
    // reason); a listener implements the forms it needs.
    default void onSuccess(String message) { }

    default void onSuccess() { onSuccess(""); }

    default void onMessage(String message) { onSuccess(message); }

    default void onFailure() { }

    default void onFailed(String errorMessage) { onFailure(); }

    default void onDismiss() { onFailure(); }
}
