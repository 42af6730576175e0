package app.network;

import syvelio.mage.exceptions.MageRuntimeException;

import app.core.CoreManager;
import app.net.RequestFactory;
import app.network.request.ApiRequest;
import app.util.AppUtils;
import app.util.StringUtils;

public class ApiClient {

    /**
     * The HC-API's base URL comes from a setting, so that a local server can answer: the system
     * property {@link #PROPERTY_BASE_URL}, else {@link #setBaseUrl} / the preference
     * {@link #PREFS_NAME}/{@link #PREF_BASE_URL}, else http://127.0.0.1:&lt;{@link #PROPERTY_PORT}, 8086&gt;/.
     */
    public static final String PROPERTY_BASE_URL = "hc.api.base";
    public static final String PROPERTY_PORT = "hc.api.port";
    public static final String PREFS_NAME = "hc_api";
    public static final String PREF_BASE_URL = "base_url";
    public static final int DEFAULT_PORT = 8086;

    public static String baseUrl = null;

    public static void initialize() {
        RequestFactory.cancelAll();
    }

    public static void execute(ApiRequest request) {
        RequestFactory.execute(request);
    }

    public static void cancel(String tag) {
        RequestFactory.cancelTag(tag);
    }

    private static ApiRequest buildRequest(String method, String requestUri) {
        if (CoreManager.getInstance().getApplication() == null) {
            throw new MageRuntimeException("创建HWRequest之前请先初始化Mage框架");
        }

        ApiRequest request = createWithMethod(method);

        if (!StringUtils.isEmptyOrNull(requestUri)) {
            if (requestUri.startsWith("/")) {
                requestUri = requestUri.replaceFirst("/", "");
            }
            request.setUrl(getBaseUrl() + requestUri);
        }

        request.addHeader("User-Agent", AppUtils.getUserAgent());

        return request;
    }

    private static ApiRequest createWithMethod(String method) {
        if (CoreManager.getInstance().getApplication() == null) {
            throw new MageRuntimeException("创建HWRequest之前请先初始化Mage框架");
        }

        ApiRequest request = new ApiRequest();
        request.setMethod(method);
        return request;
    }

    public static ApiRequest download() {
        return new ApiRequest().setMethod("DOWNLOAD");
    }

    public static ApiRequest getRequest() {
        return buildRequest("GET", null);
    }

    public static ApiRequest getRequest(String url) {
        return buildRequest("GET", url);
    }

    public static String getBaseUrl() {
        String base = System.getProperty(PROPERTY_BASE_URL);
        if (StringUtils.isEmptyOrNull(base)) {
            base = baseUrl;
        }
        if (StringUtils.isEmptyOrNull(base) && CoreManager.getInstance().getApplication() != null) {
            base = CoreManager.getInstance().getApplication()
                    .getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
                    .getString(PREF_BASE_URL, null);
        }
        if (StringUtils.isEmptyOrNull(base)) {
            base = "http://127.0.0.1:" + Integer.getInteger(PROPERTY_PORT, DEFAULT_PORT) + "/";
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /** Sets (and keeps in the preferences) the HC-API's base URL; null goes back to the default. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        if (CoreManager.getInstance().getApplication() != null) {
            CoreManager.getInstance().getApplication()
                    .getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
                    .edit().putString(PREF_BASE_URL, url).apply();
        }
    }


    public static ApiRequest postRequest() {
        return buildRequest("POST", null);
    }

    public static ApiRequest postRequest(String url) {
        return buildRequest("POST", url);
    }

    public static ApiRequest createGet() {
        return createWithMethod("GET");
    }

    public static ApiRequest createPost() {
        return createWithMethod("POST");
    }

    public static ApiRequest createUpload() {
        return createWithMethod("UPLOAD");
    }

    public static ApiRequest uploadRequest() {
        return buildRequest("UPLOAD", null);
    }

    public static ApiRequest uploadRequest(String url) {
        return buildRequest("UPLOAD", url);
    }

    // The other names the callers use: a POST request to a path of the HC-API (or to a full URL).

    public static ApiRequest createRequest() {
        return postRequest();
    }

    public static ApiRequest createRequest(String url) {
        return postTo(url);
    }

    public static ApiRequest createRequest(android.content.Context context, String url) {
        return postTo(url).setContext(context);
    }

    public static ApiRequest create(android.content.Context context, String url) {
        return createRequest(context, url);
    }

    public static ApiRequest newRequest() {
        return postRequest();
    }

    public static ApiRequest newRequest(String url) {
        return postTo(url);
    }

    public static ApiRequest post(String url) {
        return postTo(url);
    }

    /** A full URL is kept as it is; a path is put after the base URL. */
    private static ApiRequest postTo(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            ApiRequest request = buildRequest("POST", null);
            request.setUrl(url);
            return request;
        }
        return buildRequest("POST", url);
    }
}
