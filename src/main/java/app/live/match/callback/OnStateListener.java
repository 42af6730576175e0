package app.live.match.callback;

/**
 * Adds start and stop events to the inherited onMessage.
 */
public interface OnStateListener extends OnMessageListener {

    void onStart();

    void onStop();
}
