// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request), over OkHttp (served). execute(callback) runs
// the request on OkHttp's threads, retried on I/O failure up to OkGo's retry count; its callbacks come on the main
// thread: onStart, then onSuccess (HTTP 2xx) or onError, then onFinish.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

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

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders h) {
        headers.put(h);
        return (R) this;
    }

    public R params(Map<String, String> p) {
        params.put(p);
        return (R) this;
    }

    public R retryCount(int count) {
        retryCount = count;
        return (R) this;
    }

    /** The OkHttp request this one becomes (the callback is there for upload progress). */
    protected abstract okhttp3.Request buildRequest(AbsCallback<T> callback);

    protected okhttp3.Request.Builder builderWithHeaders(HttpUrl httpUrl) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
        if (tag != null) b.tag(Object.class, tag);
        return b;
    }

    public void execute(final AbsCallback<T> callback) {
        final Request<T, R> self = this;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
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
                // This stub retries after any IOException while the call is not cancelled; OkGo's
                // cache policies retry only when the failure is a SocketTimeoutException.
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
                    // Any non-2xx code goes to onError here, with a Response whose exception is
                    // null, so its isSuccessful() is true; OkGo reports only 404 and 5xx as
                    // errors, passing an HttpException, and converts other codes.
                    if (!response.isSuccessful()) {
                        deliverError(callback, response, null);
                        return;
                    }
                    final long start = System.currentTimeMillis();
                    T body = callback.convertResponse(response, new AbsCallback.ProgressSink() {
                        private long lastPost;

                        @Override
                        public void progress(long done, long total) {
                            long now = System.currentTimeMillis();
                            if (now - lastPost < 100 && done != total) return;
                            lastPost = now;
                            postDownloadProgress(callback, done, total, start);
                        }
                    });
                    final Response<T> ok = Response.success(body, response);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(ok);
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

    protected static <T> void postUploadProgress(final AbsCallback<T> callback, long done, long total, long startMillis) {
        final Progress p = progress(done, total, startMillis);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.uploadProgress(p);
            }
        });
    }

    protected static <T> void postDownloadProgress(final AbsCallback<T> callback, long done, long total, long startMillis) {
        final Progress p = progress(done, total, startMillis);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.downloadProgress(p);
            }
        });
    }

    private static Progress progress(long done, long total, long startMillis) {
        Progress p = new Progress();
        p.currentSize = done;
        p.totalSize = total;
        p.fraction = total > 0 ? (float) done / total : 0f;
        long elapsed = Math.max(1, System.currentTimeMillis() - startMillis);
        p.speed = done * 1000 / elapsed;
        return p;
    }

    private static <T> void deliverError(final AbsCallback<T> callback, okhttp3.Response raw, Throwable t) {
        final Response<T> err = Response.error(raw, t);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(err);
                callback.onFinish();
            }
        });
    }
}
