/*
 * Single-method callback notified of a dismissal, with no arguments.
 */
package app.live.match.callback;

public interface OnDismissListener {
    void onDismiss();
}
