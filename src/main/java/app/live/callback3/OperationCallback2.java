/*
 * Reports an operation's outcome: success, or an error code with message.
 */
package app.live.callback3;

public interface OperationCallback2 {
    void onSuccess();

    void onError(int code, String error);
}
