/*
 * Callback shape driven by ApiRequest.send(CSResponseCallback). beforeRequest runs at start. Then
 * one of these runs: onSuccess with the data text, onError for a non-success retcode, onLocalError
 * for an unparsable body, or onNetworkError for IO or non-2xx failures. afterRequest runs at the
 * end. Only onSuccess is abstract.
 */
package com.cyvaza.courtship.lib.framework.net.callback;

import syvelio.mage.net.request.MageRequest;

/**
 * 描述：带请求前后钩子的回调（主线程）
 */
public abstract class CSResponseCallback {

    public void beforeRequest(MageRequest request) {
    }

    public void afterRequest() {
    }

    /**
     * @param response 返回的 data 部分（JSON 文本）
     */
    public abstract void onSuccess(MageRequest request, String response);

    public void onNetworkError(String errorMsg) {
    }

    /** 返回内容无法解析 */
    public void onLocalError(String localData) {
    }

    public void onError(int errorCode, String msg) {
    }
}
