package f.l.c.c.g.k.callback;

/**
 * Result of a follow / unfollow request. FollowApi calls onSuccess() and onError(msg); callers
 * implement whichever form they were written against (onSuccess(String), onFailure(msg),
 * onError()), which the defaults below hand on to.
 */
public interface FollowCallback {

    default void onSuccess() {
        onSuccess(null);
    }

    default void onSuccess(String msid) {
    }

    default void onError(String msg) {
        onFailure(msg);
    }

    default void onFailure(String msg) {
        onError();
    }

    default void onError() {
    }
}
