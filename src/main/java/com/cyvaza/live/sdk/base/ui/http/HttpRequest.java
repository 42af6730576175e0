package com.cyvaza.live.sdk.base.ui.http;

import android.text.TextUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Requests to the LIVE-API (the live SDK's server). create(path) makes a request for a path
 * relative to the base URL (LiveSdkManager.getApiBaseUrl(): a setting, by default the local
 * server); create() makes one whose whole URL is set with setUrl (uploads to a page's own address).
 * <p>
 * The server answers {"retCode":1,"msg":"...","data":{...}}: retCode 1 is success and the
 * callback gets the data object (see ApiCallback).
 */
public class HttpRequest {

    protected HttpRequest() {
    }

    /** A request whose URL is set later with setUrl. */
    public static UploadRequest create() {
        return new UploadRequest();
    }

    /** A request for a LIVE-API path such as "hylive/liveBgList" (a leading "/" is allowed). */
    public static UploadRequest create(String path) {
        UploadRequest request = new UploadRequest();
        request.setUrl(resolve(path));
        return request;
    }

    /** The LIVE-API's base URL, ending in "/". */
    public static String getBaseUrl() {
        return LiveSdkManager.getInstance().getApiBaseUrl();
    }

    /** A relative path joined to the base URL; a whole URL (http/https) is kept as it is. */
    public static String resolve(String pathOrUrl) {
        if (TextUtils.isEmpty(pathOrUrl)) {
            return getBaseUrl();
        }
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        String path = pathOrUrl;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return getBaseUrl() + path;
    }
}
