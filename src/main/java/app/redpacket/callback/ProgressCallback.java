package app.redpacket.callback;

/**
 * 类说明：进度回调
 **/
public interface ProgressCallback {
    /**
     * Reports whole seconds elapsed; failures arrive separately as text.
     */
    void onProgress(int secondsElapsed);
    void onError(String errorMessage);
}
