/*
 * Builds ApiRequest objects: the context-and-path forms target that path, and
 * createRequest(context, path) and newRequest() also call addCommonParams(). The no-argument forms
 * build a request without a context or path.
 */
package com.cyvaza.courtship.lib.framework.net;

import android.content.Context;

import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;

/**
 * 描述：创建 CS 接口请求
 */
public class ApiClient {

    /** 带公共参数的请求 */
    public static ApiRequest create(Context context, String path) {
        return new ApiRequest(context, path);
    }

    /** 带公共参数（含登录参数）的请求 */
    public static ApiRequest createRequest(Context context, String path) {
        return new ApiRequest(context, path).addCommonParams();
    }

    public static ApiRequest createRequest() {
        return new ApiRequest();
    }

    public static ApiRequest newRequest() {
        return new ApiRequest().addCommonParams();
    }
}
