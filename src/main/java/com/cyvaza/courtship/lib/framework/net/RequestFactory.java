/*
 * Builds an ApiRequest bound to the context with the path as its URL, and adds the device, client
 * and login parameters before returning it.
 */
package com.cyvaza.courtship.lib.framework.net;

import android.content.Context;

import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;

/**
 * 描述：创建带公共参数的 CS 接口请求
 */
public class RequestFactory {

    public static ApiRequest create(Context context, String path) {
        return new ApiRequest(context, path).addCommonParams();
    }
}
