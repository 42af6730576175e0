// Stand-in for OkGo (com.lzy.okgo.OkGo; the library is not served here), over OkHttp (served): keeps the client,
// common headers and parameters, retry count, cache mode and the calls in flight by tag; get(url) and post(url) make
// the requests.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.IdentityHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class OkGo {
    public static final long DEFAULT_MILLISECONDS = 60000;
    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient client;
    private HttpHeaders commonHeaders = new HttpHeaders();
    private HttpParams commonParams = new HttpParams();
    private int retryCount = 3;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private final Map<Call, Object> calls = new IdentityHashMap<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public OkGo setCacheTime(long time) {
        cacheTime = time;
        return this;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public OkGo addCommonParams(HttpParams params) {
        commonParams.put(params);
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /**
     * Gives null when the client's cookie jar is not a CookieJarImpl, whereas OkGo casts it and
     * throws ClassCastException in that case.
     */
    public CookieJarImpl getCookieJar() {
        CookieJar jar = getOkHttpClient().cookieJar();
        return jar instanceof CookieJarImpl ? (CookieJarImpl) jar : null;
    }

    public synchronized void track(Object tag, Call call) {
        calls.put(call, tag == null ? this : tag);
    }

    public synchronized void untrack(Call call) {
        calls.remove(call);
    }

    /**
     * cancelTag and cancelAll below reach only calls registered through track (Request.execute and
     * its retries); OkGo walks the client dispatcher's queued and running calls instead.
     */
    public synchronized void cancelTag(Object tag) {
        if (tag == null) return;
        for (Map.Entry<Call, Object> e : calls.entrySet()) {
            if (tag.equals(e.getValue())) e.getKey().cancel();
        }
    }

    public synchronized void cancelAll() {
        for (Call c : calls.keySet()) c.cancel();
        calls.clear();
    }
}
