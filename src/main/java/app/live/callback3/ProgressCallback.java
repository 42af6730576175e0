/*
 * Receives integer progress updates and a finish notification.
 */
package app.live.callback3;

public interface ProgressCallback {
    void onProgress(int progress);

    void onFinish();
}
