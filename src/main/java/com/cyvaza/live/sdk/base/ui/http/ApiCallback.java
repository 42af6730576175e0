package com.cyvaza.live.sdk.base.ui.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a LIVE-API request (UploadRequest.send). The server answers
 * {"retCode":1,"msg":"...","data":{...}} ("retcode" is read too): retCode 1 calls
 * conversion(request, data); -401 (token no longer valid) calls onRefreshTokenFailed; any other code
 * calls onLogicError(code, msg). A request that could not be sent, or an HTTP error, calls onError.
 * All on the main thread, between beforeRequest and afterRequest.
 */
public abstract class ApiCallback extends syvelio.mage.net.HttpCallback {

    private static final String TAG = "LiveApi";

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_TOKEN_INVALID = -401;
    /** The request could not be sent or its answer read. */
    public static final int ERROR_NETWORK = -10001;
    /** The answer is not the JSON the API sends. */
    public static final int ERROR_PARSE = -10002;

    private UploadRequest request;

    public void beforeRequest(UploadRequest request) {
        this.request = request;
    }

    /**
     * The answer's text: read as the envelope, then handed on by its code.
     */
    public void dataConversion(UploadRequest request, String json) {
        this.request = request;
        JSONObject envelope;
        try {
            envelope = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            onError(ERROR_PARSE, "数据解析失败!");
            return;
        }
        int code = envelope.has("retCode") ? envelope.optInt("retCode")
                : envelope.has("retcode") ? envelope.optInt("retcode") : envelope.optInt("code", 0);
        String msg = envelope.optString("msg", "");
        if (code == CODE_SUCCESS) {
            JSONObject data = envelope.optJSONObject("data");
            conversion(request, data != null ? data : envelope);
        } else if (code == CODE_TOKEN_INVALID) {
            onRefreshTokenFailed(code, msg);
        } else {
            onLogicError(code, msg);
        }
    }

    /** The answer's text, as a request of any kind hands it on: see dataConversion(UploadRequest, String). */
    @Override
    public void dataConversion(syvelio.mage.net.request.BaseRequest request, String json) {
        dataConversion(request instanceof UploadRequest ? (UploadRequest) request : this.request, json);
    }

    /** A successful answer: its data object (the whole answer when data is no object). */
    public void conversion(UploadRequest request, JSONObject data) {
    }

    /** The request failed on its way (network, HTTP status, unreadable answer). */
    public void onError(int errorCode, String errorInfo) {
        Log.w(TAG, describe() + " failed: " + errorCode + " " + errorInfo);
    }

    /** The server refused the request; its message is shown. */
    public void onLogicError(int errorCode, String errorInfo) {
        Log.w(TAG, describe() + " refused: " + errorCode + " " + errorInfo);
        Context context = request == null ? null : request.getContext();
        if (context != null && !TextUtils.isEmpty(errorInfo)) {
            Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /** The login token is no longer valid. */
    public void onRefreshTokenFailed(int errorCode, String errorInfo) {
        onLogicError(errorCode, errorInfo);
    }

    public void afterRequest() {
    }

    public UploadRequest getRequest() {
        return request;
    }

    private String describe() {
        return request == null ? "request" : request.toString();
    }
}
