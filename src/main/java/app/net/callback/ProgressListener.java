/*
 * Callbacks for one transfer: start, progress, success as a String or a File, cancel, error with a
 * code and message, and finish.
 */
package app.net.callback;

import java.io.File;

public interface ProgressListener {

    void onStart();

    void onProgress(long netSpeed, long total, float progress, long speed);

    void onFinish();

    void onSuccessString(String response);

    void onSuccessFile(File response);

    void onCancel();

    void onError(int errCode, String errMsg);
}
