package app.redpacket.callback;

/**
 * 类说明：进度回调
 **/
public interface ProgressCallback {
    // A step value (progress, or a result code) and a failure, under the names callers and
    // implementers use.
    default void onProgress(int secondsElapsed) { }

    default void onResult(int code) { onProgress(code); }

    default void onFinish() { }

    default void onError(String errorMessage) { }

    default void onFailed(String errorMessage) { onError(errorMessage); }
}
