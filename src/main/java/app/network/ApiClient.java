package app.network;

import syvelio.mage.exceptions.MageRuntimeException;

import app.core.CoreManager;
import app.net.RequestFactory;
import app.network.request.ApiRequest;
import app.util.AppUtils;
import app.util.StringUtils;

public class ApiClient {

    public static String baseUrl = "http://legacy.host.example/";

    public static final String legacyBaseUrl = "http://legacy.host.example/";
    public static final String apiBaseUrl = "https://api.host.example/";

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

        ApiRequest request = createRequest(method);

        if (!StringUtils.isEmptyOrNull(requestUri)) {
            if (requestUri.startsWith("/")) {
                requestUri = requestUri.replaceFirst("/", "");
            }
            request.setUrl(getBaseUrl() + requestUri);
        }

        request.addHeader("User-Agent", AppUtils.getUserAgent());

        return request;
    }

    private static ApiRequest createRequest(String method) {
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
        return baseUrl;
    }


    public static ApiRequest postRequest() {
        return buildRequest("POST", null);
    }

    public static ApiRequest postRequest(String url) {
        return buildRequest("POST", url);
    }

    public static ApiRequest createGet() {
        return createRequest("GET");
    }

    public static ApiRequest createPost() {
        return createRequest("POST");
    }

    public static ApiRequest createUpload() {
        return createRequest("UPLOAD");
    }

    public static ApiRequest uploadRequest() {
        return buildRequest("UPLOAD", null);
    }

    public static ApiRequest uploadRequest(String url) {
        return buildRequest("UPLOAD", url);
    }
}
