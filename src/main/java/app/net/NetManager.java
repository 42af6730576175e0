/*
 * A lazily created singleton that configures the OkGo HTTP layer and forwards requests to a
 * pluggable listener. init builds an OkHttpClient from a RequestConfig with timeouts, an optional
 * cookie jar and interceptors. It then writes the sign flag and the prefix and suffix into
 * MmkvStore under the TAG namespace, and finally initializes OkGo with that client and the retry
 * count. isSign, getPrefix and getSuffix read those stored values back. downloadFile and
 * fetchString do nothing until setResponseListener has supplied a listener, while common headers,
 * params, cache mode and retry count go straight to the OkGo singleton.
 */
package app.net;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import app.kv.MmkvStore;
import app.net.config.RequestConfig;
import app.util.lifecycle.NetRequest;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class NetManager {
    /**
     * Namespace in MmkvStore for the "sign", "prefix" and "suffix" keys written by init.
     */
    private static final String TAG = "MageNetManager";
    private static NetManager instance;
    private String prefix;
    private String suffix;
    private ResponseListener listener;

    private NetManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }


    public NetManager addHeaders(HttpHeaders headers) {
        OkGo.getInstance().addCommonHeaders(headers);
        return this;
    }

    public NetManager addParams(HttpParams params) {
        OkGo.getInstance().addCommonParams(params);
        return this;
    }


    /**
     * Reads the flag that init stores; it falls back to false when nothing has been stored under
     * the key.
     */
    public Boolean isSign() {

        return MmkvStore.getInstance().getBooleanInStore(TAG, "sign", false);
    }


    public long getCacheTime() {
        return OkGo.getInstance().getCacheTime();
    }

    public HttpHeaders getCommonHeaders() {
        return OkGo.getInstance().getCommonHeaders();
    }

    public HttpParams getCommonParams() {
        return OkGo.getInstance().getCommonParams();
    }

    public CookieJarImpl getCookieStore() {
        return OkGo.getInstance().getCookieJar();
    }

    /**
     * Reloads from the store only while the cached field is null or empty. When signing is off,
     * init stores "", so every call reads the store again. Once a non-empty value is cached, a
     * later init that stores a new prefix does not change what this returns.
     */
    public String getPrefix() {
        if (StringUtils.isEmptyOrNull(prefix)) {
            prefix = MmkvStore.getInstance().getStringInStore(TAG, "prefix", "");
        }
        return prefix;
    }

    public int getRetryCount() {
        return OkGo.getInstance().getRetryCount();
    }


    public String getSuffix() {
        if (StringUtils.isEmptyOrNull(suffix)) {
            suffix = MmkvStore.getInstance().getStringInStore(TAG, "suffix", "");

        }

        return suffix;
    }

    /**
     * A null config is replaced by defaults: 60000 ms timeouts, cookies on, 3 retries and no
     * signing. The timeout values are applied as milliseconds.
     */
    public void init(Application application, RequestConfig config) {

        if (config == null) {
            config = new RequestConfig<>();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //读取超时
        builder.readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);
        //写入超时
        builder.writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        //连接超时
        builder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS);

        // The default call timeout of -1, or any value of 0 or less, leaves OkHttp's own call
        // timeout untouched.
        if (config.getCallTimeout() > 0) {
            builder.callTimeout(config.getCallTimeout(), TimeUnit.MILLISECONDS);
        }

        // Cookies are kept in an SPCookieStore built from the application.
        if (config.isCookieEnabled()) {
            builder.cookieJar(new CookieJarImpl(new SPCookieStore(application)));
        }

        // Application interceptors and network interceptors are added in their list order, each to
        // its own chain on the builder.
        if (config.getInterceptors().size() > 0) {
            ArrayList<Interceptor> interceptors = config.getInterceptors();
            for (int i = 0; i < interceptors.size(); i++) {
                builder.addInterceptor(interceptors.get(i));
            }

        }
        if (config.getNetworkInterceptors().size() > 0) {
            ArrayList<Interceptor> networkInterceptors = config.getNetworkInterceptors();
            for (int i = 0; i < networkInterceptors.size(); i++) {
                builder.addNetworkInterceptor(networkInterceptors.get(i));
            }

        }

        // Both branches write all three keys, so values left from an earlier init are overwritten.
        // With signing off, prefix and suffix are reset to "".
        if (config.isSign()) {
            MmkvStore.getInstance().putBooleanInStore(TAG, "sign", true);
            MmkvStore.getInstance().putStringInStore(TAG, "prefix", config.getPrefix());
            MmkvStore.getInstance().putStringInStore(TAG, "suffix", config.getSuffix());
        } else {
            MmkvStore.getInstance().putBooleanInStore(TAG, "sign", false);
            MmkvStore.getInstance().putStringInStore(TAG, "prefix", "");
            MmkvStore.getInstance().putStringInStore(TAG, "suffix", "");
        }

        // OkGo is initialized last so that the client it receives already carries every setting
        // configured above.
        OkGo.getInstance().init(application)
                .setOkHttpClient(builder.build())
                .setRetryCount(config.getRetryCount());
    }


    /**
     * simplify request
     */
    public void downloadFile(NetRequest request, com.lzy.okgo.model.Response<File> callback) {

        // With no listener set, the request and callback are dropped without any call.
        if (listener != null) {
            listener.requestFile(request, callback);
        }
    }

    /**
     * simplify request
     */
    public void fetchString(NetRequest request, com.lzy.okgo.model.Response<String> callback) {

        // Same as downloadFile: nothing happens until setResponseListener has been called with a
        // non-null listener.
        if (listener != null) {
            listener.requestString(request, callback);
        }
    }

    /**
     * Sets the cache mode on the OkGo singleton rather than on any single request.
     */
    public NetManager setCacheMode(CacheMode cacheMode) {

        OkGo.getInstance().setCacheMode(cacheMode);
        return this;
    }


    /**
     * This listener receives every downloadFile and fetchString call; passing null turns both into
     * no-ops.
     */
    public NetManager setResponseListener(ResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public NetManager setRetryCount(int retryCount) {
        OkGo.getInstance().setRetryCount(retryCount);
        return this;
    }
}
