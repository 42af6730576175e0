/*
 * Callback that receives a status both as text and as an integer code.
 */
package app.live.match.callback;

public interface OnStatusListener {

    void onStatusText(String text);

    void onStatusCode(int code);
}
