// Stand-in for OkGo's callback base (com.lzy.okgo.callback.AbsCallback): onStart, then onSuccess or onError, then
// onFinish; uploadProgress and downloadProgress as the body goes out or comes in. convertResponse makes the body.
// Every callback comes on the main thread; convertResponse runs on OkHttp's worker thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }

    public void onFinish() {
    }

    /** Turns the raw response into the body; a failure here is reported through onError(). */
    public abstract T convertResponse(okhttp3.Response response, ProgressSink sink) throws Throwable;

    /** Where convertResponse reports download progress. */
    public interface ProgressSink {
        void progress(long done, long total);
    }
}
