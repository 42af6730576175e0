// Stand-in for OkGo's callback base (AbsCallback) under the scrambled name the code uses (f.m.a.d.c_2): e onStart,
// c onSuccess, b onError, d progress (upload or download), onFinish; convertResponse makes the body. Every callback
// comes on the main thread; convertResponse runs on OkHttp's worker thread.
package f.m.a.d;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import f.m.a.i.b_2;

public abstract class c_2<T> {
    public void e(Request<T, ? extends Request> request) {
    }

    public abstract void c(b_2<T> response);

    public void b(b_2<T> response) {
    }

    public void d(Progress progress) {
    }

    public void onFinish() {
    }

    /** Turns the raw response into the body; a failure here is reported through b(). */
    public abstract T convertResponse(okhttp3.Response response, ProgressSink sink) throws Throwable;

    /** Where convertResponse reports download progress. */
    public interface ProgressSink {
        void progress(long done, long total);
    }
}
