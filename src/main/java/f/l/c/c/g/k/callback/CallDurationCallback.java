/*
 * Receives a user's call total as a long, or an error message.
 */
package f.l.c.c.g.k.callback;

public interface CallDurationCallback {

    void onDuration(long millis);
    void onError(String errMsg);
}
