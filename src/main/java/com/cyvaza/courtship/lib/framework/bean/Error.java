/*
 * Carries a failed request's code and message, unchanged once built; the two constants mark
 * failures that never got an answer the app could use.
 */
package com.cyvaza.courtship.lib.framework.bean;

/**
 * 描述：请求失败的原因：错误码（服务端的 retcode，或网络错误时为 HTTP 状态码/-1）和提示文字
 */
public class Error {

    /** 网络不可用、连接失败或读取失败 */
    public static final int CODE_NETWORK = -1;

    /** 返回内容不是约定的 JSON */
    public static final int CODE_PARSE = -2;

    private int code;

    private String msg;

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // For logs only, e.g. Error{-1, msg}.
        return "Error{" + code + ", " + msg + "}";
    }
}
