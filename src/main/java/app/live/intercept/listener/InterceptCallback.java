/*
 * Declares a single callback, onComplete, to signal that interception has finished.
 */
package app.live.intercept.listener;

public interface InterceptCallback {
    /**
     * 拦截的回调
     */
    void onComplete();
}
