package com.cyvaza.courtship.lib.framework.net.callback;

import syvelio.mage.net.request.MageRequest;

import com.cyvaza.courtship.lib.framework.bean.Error;

import java.util.List;

/**
 * 描述：请求结果回调（主线程）
 */
public interface RequestCallback {

    /**
     * @param request 请求
     * @param url     请求地址
     * @param result  data 部分（JSONObject、JSONArray 或文本）
     * @param data    data 为数组时的各项，否则为空
     */
    void onSuccess(MageRequest request, String url, Object result, List data);

    /**
     * @param code  错误码（服务端 retcode，或 {@link Error#CODE_NETWORK}/{@link Error#CODE_PARSE}）
     * @param url   请求地址
     * @param error 错误信息
     */
    void onFailure(int code, String url, Error error);
}
