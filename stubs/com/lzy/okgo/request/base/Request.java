// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request), over OkHttp (served). Scrambled names the
// code uses: x0 tag, f0 headers, q0 params (a map), H execute(callback). The request runs on OkHttp's threads, is
// retried on I/O failure up to OkGo's retry count, and its callbacks come on the main thread: e (start), then
// c (success, HTTP 2xx) or b (failure), then onFinish.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;

import java.io.IOException;
import java.util.Map;

import f.m.a.d.c_2;
import f.m.a.i.b_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected int retryCount;

    public Request(String url) {
        this.url = url;
        OkGo okGo = OkGo.getInstance();
        headers.put(okGo.getCommonHeaders());
        params.put(okGo.getCommonParams());
        retryCount = okGo.getRetryCount();
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public HttpParams getParams() {
        return params;
    }

    public R x0(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R tag(Object tag) {
        return x0(tag);
    }

    public R f0(HttpHeaders h) {
        headers.put(h);
        return (R) this;
    }

    public R headers(HttpHeaders h) {
        return f0(h);
    }

    public R q0(Map<String, String> p) {
        params.put(p);
        return (R) this;
    }

    public R params(Map<String, String> p) {
        return q0(p);
    }

    public R retryCount(int count) {
        retryCount = count;
        return (R) this;
    }

    /** The OkHttp request this one becomes (the callback is there for upload progress). */
    protected abstract okhttp3.Request buildRequest(c_2<T> callback);

    protected okhttp3.Request.Builder builderWithHeaders(HttpUrl httpUrl) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> e : headers.I.entrySet()) b.header(e.getKey(), e.getValue());
        if (tag != null) b.tag(Object.class, tag);
        return b;
    }

    public void H(final c_2<T> callback) {
        final Request<T, R> self = this;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.e(self);
            }
        });
        final okhttp3.Request request;
        try {
            request = buildRequest(callback);
        } catch (final Throwable t) {
            deliverError(callback, null, t);
            return;
        }
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        OkGo.getInstance().track(tag, call);
        call.enqueue(new Callback() {
            private int tries;

            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled() && tries++ < retryCount) {
                    Call again = c.clone();
                    OkGo.getInstance().track(tag, again);
                    again.enqueue(this);
                    return;
                }
                OkGo.getInstance().untrack(c);
                deliverError(callback, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                OkGo.getInstance().untrack(c);
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, response, null);
                        return;
                    }
                    final long start = System.currentTimeMillis();
                    T body = callback.convertResponse(response, new c_2.ProgressSink() {
                        private long lastPost;

                        @Override
                        public void progress(long done, long total) {
                            long now = System.currentTimeMillis();
                            if (now - lastPost < 100 && done != total) return;
                            lastPost = now;
                            postProgress(callback, done, total, start);
                        }
                    });
                    final b_2<T> ok = b_2.success(body, response);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.c(ok);
                            callback.onFinish();
                        }
                    });
                } catch (Throwable t) {
                    deliverError(callback, response, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    protected static <T> void postProgress(final c_2<T> callback, long done, long total, long startMillis) {
        final Progress p = new Progress();
        p.C = done;
        p.D = total;
        p.B = total > 0 ? (float) done / total : 0f;
        long elapsed = Math.max(1, System.currentTimeMillis() - startMillis);
        p.E = done * 1000 / elapsed;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.d(p);
            }
        });
    }

    private static <T> void deliverError(final c_2<T> callback, okhttp3.Response raw, Throwable t) {
        final b_2<T> err = b_2.error(raw, t);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.b(err);
                callback.onFinish();
            }
        });
    }
}
