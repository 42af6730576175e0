/*
 * Single-method callback that receives one message string.
 */
package app.live.match.callback;

public interface OnMessageListener {
    void onMessage(String msg);
}
