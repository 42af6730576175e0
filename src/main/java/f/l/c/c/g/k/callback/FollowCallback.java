package f.l.c.c.g.k.callback;

/**
 * Shared by follow and unfollow; onSuccess passes nothing from the response body.
 */
public interface FollowCallback {

    void onSuccess();

    void onError(String msg);
}
