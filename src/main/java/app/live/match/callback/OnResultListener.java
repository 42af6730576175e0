/*
 * Callback reporting plain success, or failure with a message string.
 */
package app.live.match.callback;

public interface OnResultListener {

    void onSuccess();

    void onFailure(String msg);
}
