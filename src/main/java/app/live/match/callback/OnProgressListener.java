/*
 * Callback for progress as current and total counts, completion, failure or error.
 */
package app.live.match.callback;

public interface OnProgressListener {

    void onProgress(int cur, int total);

    void onComplete();

    void onFailure(String msg);

    void onError(String msg);
}
