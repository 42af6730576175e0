/*
 * Listener called once as a request starts and again when it ends.
 */
package app.dynamic.callback;

public interface ActionCallback {
    void onRequestStart();

    void onRequestEnd();
}
