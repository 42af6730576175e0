package com.cyvaza.courtship.lib.framework.net.callback;

import syvelio.mage.net.request.HttpRequest;

/**
 * 描述：CS 接口回调（主线程）。
 * <p>
 * 只有 onSuccess 必须实现。失败分三类，每类先调用最具体的方法，未覆写时依次交给更笼统的方法：
 * 网络错误 onNetworkError → onFailure(String) → onFail；
 * 服务端错误码 onCodeError → onFailure(int, String) → onError(int, String)；
 * 数据解析错误 onException → onError(String)。
 */
public abstract class ApiCallback {

    /**
     * @param data 返回的 data 部分（JSON 文本）
     */
    public abstract void onSuccess(HttpRequest request, String data);

    // 网络错误
    public void onNetworkError(String msg) {
        onFailure(msg);
    }

    public void onFailure(String msg) {
        onFail(msg);
    }

    public void onFail(String msg) {
    }

    // 服务端错误码
    public void onCodeError(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
        onError(code, msg);
    }

    public void onError(int code, String msg) {
    }

    // 数据解析错误
    public void onException(String msg) {
        onError(msg);
    }

    public void onError(String msg) {
    }

    /** 收到服务端的答复后（成功或错误码） */
    public void onResponse(String message, int code, String detail, String extra) {
    }

    public void onRequestStart(String apiName) {
    }

    public void onRequestFinish(String apiName) {
    }

    /**
     * 请求结束时
     *
     * @param error 失败时的提示，成功时为 null
     */
    public void onFinish(String error) {
    }
}
