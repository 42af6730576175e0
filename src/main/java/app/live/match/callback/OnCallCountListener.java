/*
 * Callback reporting a loaded call count or a failure message.
 */
package app.live.match.callback;

public interface OnCallCountListener {

    void onCallCountLoaded(int count);

    void onCallCountFailed(String msg);
}
