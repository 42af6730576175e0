/*
 * Receives the follow relation as 1 or 0, or an error message.
 */
package f.l.c.c.g.k.callback;

public interface FollowStatusCallback {

    void onStatus(int status);
    void onError(String errMsg);
}
