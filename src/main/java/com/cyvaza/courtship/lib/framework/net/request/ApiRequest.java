/*
 * Wraps HttpRequest for the CS API. Parameters are added by chaining; then a send overload adapts
 * its callback type into the private Handler, and dispatch runs the request and routes the outcome
 * to that handler. A non-2xx status or an IOException counts as a network error, a body that parse
 * rejects as a parse error, retcode 1 as success, and any other retcode as a code error. When
 * TokenManager judges a retcode to be an invalid token, the request refreshes the token and
 * resends once, unless disableTokenRetry was called. sendSync parses the same way but returns the
 * data text or throws.
 */
package com.cyvaza.courtship.lib.framework.net.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import syvelio.mage.net.request.HttpRequest;
import syvelio.mage.net.request.MageRequest;
import syvelio.mage.token.TokenManager;

import com.cyvaza.courtship.lib.framework.CSFApplication;
import com.cyvaza.courtship.lib.framework.bean.Error;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.net.CSApiHost;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.net.callback.CSResponseCallback;
import com.cyvaza.courtship.lib.framework.net.callback.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：CS 接口请求。
 * <p>
 * 路径以 "/" 开头时发送前加上 {@link CSApiHost} 的地址。服务端返回
 * {@code {"retcode":1,"msg":"...","data":...}}，retcode 为 1 表示成功，回调拿到 data 部分（JSON 文本）。
 */
public class ApiRequest extends HttpRequest<ApiRequest> {

    /** 成功的 retcode */
    public static final int CODE_SUCCESS = 1;

    /** 短 token 失效的 retcode */
    public static final int CODE_TOKEN_INVALID = -401;

    /** 短 token 失效时是否先刷新 token 再重发一次 */
    private boolean retryOnTokenInvalid = true;

    /**
     * Set when the first token refresh starts and never reset, so one request object refreshes and
     * resends at most once, even across several send calls.
     */
    private boolean retried;

    public ApiRequest() {
    }

    public ApiRequest(Context context, String path) {
        bind(context);
        setUrl(path);
    }

    // ---- 参数 ----

    /** 设备与客户端的公共参数，已登录时再加上 uid 与 token */
    public ApiRequest addCommonParams() {
        Context ctx = getContext();
        // Falls back to the application instance when no context was bound, as with
        // CSRequests.create(); if both are null, only the os and build parameters are added.
        if (ctx == null) ctx = CSFApplication.getInstance();
        addParam("os_type", "android");
        addParam("os_version", Build.VERSION.RELEASE);
        addParam("brand", Build.BRAND);
        addParam("model", Build.MODEL);
        if (ctx != null) {
            addParam("bundle", ctx.getPackageName());
            addParam("clientVer", versionName(ctx));
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Settings.Secure.getString may return null; an empty string is sent instead so the
            // deviceid key is always present when a context exists.
            addParam("deviceid", androidId == null ? "" : androidId);
        }
        return withLoginParams();
    }

    public ApiRequest withCommonParams() {
        return addCommonParams();
    }

    /** 已登录时加上 uid 与短 token */
    public ApiRequest withLoginParams() {
        UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        // A stored user without a short token sends neither uid nor token.
        if (user != null && user.getShortToken() != null) {
            addParam("uid", user.getUid());
            addParam("token", user.getShortToken());
        }
        return this;
    }

    /** 关闭 token 失效后的自动刷新重发（刷新 token 的请求自身用） */
    public ApiRequest disableTokenRetry() {
        retryOnTokenInvalid = false;
        return this;
    }

    public ApiRequest setRequestDesc(String desc) {
        return setDesc(desc);
    }

    public ApiRequest setDescription(String desc) {
        return setDesc(desc);
    }

    public ApiRequest setRequestTag(String tag) {
        return setTag(tag);
    }

    public ApiRequest tag(String desc) {
        return setDesc(desc);
    }

    /** 链式写法中的分段：加上公共参数（已登录时含 uid 与 token） */
    public ApiRequest prepare() {
        return addCommonParams();
    }

    public ApiRequest finishParams() {
        return this;
    }

    public ApiRequest build() {
        return this;
    }

    // ---- 发送 ----

    public void send(final ApiCallback callback) {
        // For each attempt the callback sees onRequestStart, then exactly one outcome method, then
        // onRequestFinish and onFinish. onFinish gets null on success, otherwise the error text.
        dispatch(new Handler() {
            @Override
            public void start() {
                callback.onRequestStart(getDesc());
            }

            @Override
            public void success(Object data, String dataText, String msg, String body) {
                callback.onSuccess(ApiRequest.this, dataText);
                // onResponse runs after onSuccess and receives code 1, the data text as detail and
                // the whole body as extra.
                callback.onResponse(msg, CODE_SUCCESS, dataText, body);
            }

            @Override
            public void codeError(int code, String msg, String dataText, String body) {
                callback.onCodeError(code, msg);
                // Only server replies with a parsed retcode reach onResponse; parse and network
                // errors skip it.
                callback.onResponse(msg, code, dataText, body);
            }

            @Override
            public void parseError(String msg) {
                callback.onException(msg);
            }

            @Override
            public void networkError(String msg) {
                callback.onNetworkError(msg);
            }

            @Override
            public void finish(String error) {
                callback.onRequestFinish(getDesc());
                callback.onFinish(error);
            }
        });
    }

    public void request(ApiCallback callback) {
        send(callback);
    }

    public void send(final RequestCallback callback) {
        // This handler overrides neither start nor finish, so a RequestCallback gets no start or
        // end notice.
        dispatch(new Handler() {
            @Override
            public void success(Object data, String dataText, String msg, String body) {
                // items holds each element when data is a JSONArray; for an object or text it
                // stays an empty list, never null. Example: data [{"a":1},2] gives two items.
                List<Object> items = new ArrayList<>();
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    for (int i = 0; i < array.length(); i++) items.add(array.opt(i));
                }
                callback.onSuccess(ApiRequest.this, getUrl(), data, items);
            }

            @Override
            public void codeError(int code, String msg, String dataText, String body) {
                callback.onFailure(code, getUrl(), new Error(code, msg));
            }

            @Override
            public void parseError(String msg) {
                callback.onFailure(Error.CODE_PARSE, getUrl(), new Error(Error.CODE_PARSE, msg));
            }

            @Override
            public void networkError(String msg) {
                callback.onFailure(Error.CODE_NETWORK, getUrl(), new Error(Error.CODE_NETWORK, msg));
            }
        });
    }

    /**
     * Maps start to beforeRequest and finish to afterRequest; afterRequest does not receive the
     * error text.
     */
    public void send(final CSResponseCallback callback) {
        dispatch(new Handler() {
            @Override
            public void start() {
                callback.beforeRequest(ApiRequest.this);
            }

            @Override
            public void success(Object data, String dataText, String msg, String body) {
                callback.onSuccess(ApiRequest.this, dataText);
            }

            @Override
            public void codeError(int code, String msg, String dataText, String body) {
                callback.onError(code, msg);
            }

            @Override
            public void parseError(String msg) {
                callback.onLocalError(msg);
            }

            @Override
            public void networkError(String msg) {
                callback.onNetworkError(msg);
            }

            @Override
            public void finish(String error) {
                callback.afterRequest();
            }
        });
    }

    /** 同步发送（非主线程调用），成功时返回 data 部分 */
    public String sendSync() throws IOException, ApiException {
        // Resolved here as in dispatch; resolve returns full URLs unchanged, so the host is never
        // prefixed twice.
        setUrl(CSApiHost.resolve(getUrl()));
        // Unlike dispatch, no HTTP status check or token refresh happens here; the body goes
        // straight to parse.
        String body = executeSync();
        Object[] parsed;
        try {
            parsed = parse(body);
        } catch (JSONException e) {
            throw new ApiException(Error.CODE_PARSE, "数据解析错误");
        }
        // parse returns [retcode Integer, msg, data object, data text].
        int code = (Integer) parsed[0];
        // A non-1 retcode becomes an ApiException carrying the server code and msg; a JSON failure
        // uses Error.CODE_PARSE instead.
        if (code != CODE_SUCCESS) throw new ApiException(code, (String) parsed[1]);
        return (String) parsed[3];
    }

    /** 服务端返回了非成功的 retcode */
    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- 内部 ----

    /** 回调的分发点；各类回调在此适配 */
    private abstract static class Handler {
        void start() {
        }

        abstract void success(Object data, String dataText, String msg, String body);

        abstract void codeError(int code, String msg, String dataText, String body);

        abstract void parseError(String msg);

        abstract void networkError(String msg);

        void finish(String error) {
        }
    }

    /**
     * Runs one attempt. After a token refresh it calls itself with the same handler, building a
     * new Listener, so error and resent start fresh and handler.start fires again for the resent
     * attempt.
     */
    private void dispatch(final Handler handler) {
        // Resolving on every call is harmless on a resend, because the URL is already absolute by
        // then.
        setUrl(CSApiHost.resolve(getUrl()));
        execute(new Listener() {
            // Failure text handed to handler.finish; stays null when the attempt succeeds.
            private String error;

            // Marks that this attempt started a token refresh; its onFinish then stays silent and
            // finishing is left to the resent attempt or to onFailed.
            private boolean resent;

            @Override
            public void onStart(MageRequest request) {
                handler.start();
            }

            @Override
            public void onResponse(MageRequest request, int httpCode, String body) {
                // A status outside 2xx is reported as a network error whose text includes the
                // status, for example 500; the body is not parsed.
                if (httpCode < 200 || httpCode >= 300) {
                    error = "服务器错误(" + httpCode + ")";
                    handler.networkError(error);
                    return;
                }
                Object[] parsed;
                try {
                    parsed = parse(body);
                } catch (JSONException e) {
                    error = "数据解析错误";
                    handler.parseError(error);
                    return;
                }
                final int code = (Integer) parsed[0];
                final String msg = (String) parsed[1];
                final String dataText = (String) parsed[3];
                final String rawBody = body;
                // All four must hold: the retcode is not success, retry is enabled, this request
                // has not retried yet, and TokenManager treats the code as an invalid token.
                if (code != CODE_SUCCESS && retryOnTokenInvalid && !retried
                        && TokenManager.getInstance().isTokenInvalid(code)) {
                    // 刷新 token 后用新 token 重发一次；刷新失败按原错误码回调
                    retried = true;
                    resent = true;
                    TokenManager.getInstance().onTokenInvalid(getContext(), ApiRequest.this, new TokenManager.RetryListener() {
                        @Override
                        public void onRetry(HttpRequest request) {
                            dispatch(handler);
                        }

                        @Override
                        public void onFailed(HttpRequest request, int errorCode) {
                            // When the refresh fails, the original server code and msg are
                            // reported, then finish with msg, so the callback ends as for a plain
                            // code error.
                            handler.codeError(code, msg, dataText, rawBody);
                            handler.finish(msg);
                        }
                    });
                    return;
                }
                // On retcode 1 the data may be a JSONObject, a JSONArray or a plain value, per
                // parse.
                if (code == CODE_SUCCESS) {
                    handler.success(parsed[2], (String) parsed[3], msg, body);
                } else {
                    error = msg;
                    handler.codeError(code, msg, (String) parsed[3], body);
                }
            }

            @Override
            public void onFailure(MageRequest request, IOException e) {
                error = "网络不可用，请检查网络";
                handler.networkError(error);
            }

            @Override
            public void onFinish(MageRequest request) {
                // Skipped only while a refresh is pending; otherwise every attempt ends with
                // handler.finish and its error, null on success.
                if (resent) {
                    return;
                }
                handler.finish(error);
            }
        });
    }

    /** @return {retcode, msg, data 对象, data 的 JSON 文本} */
    static Object[] parse(String body) throws JSONException {
        // A body that is not a JSON object throws JSONException, which callers report as a parse
        // error.
        JSONObject root = new JSONObject(body);
        int code;
        // Keys are tried in order retcode, retCode, code; if none exists, getInt("code") throws,
        // so a body without a code is a parse error.
        if (root.has("retcode")) {
            code = root.getInt("retcode");
        } else if (root.has("retCode")) {
            code = root.getInt("retCode");
        } else {
            code = root.getInt("code");
        }
        String msg = root.optString("msg", "");
        Object data = root.opt("data");
        String dataText;
        // Missing or JSON-null data becomes an empty object with text "{}", so the data text
        // passed to callbacks is never null.
        if (data == null || data == JSONObject.NULL) {
            data = new JSONObject();
            dataText = "{}";
        } else if (data instanceof String) {
            // String data is trimmed. If it starts with "{" or "[" it is parsed into a JSON value,
            // while dataText keeps the trimmed string. Example: " [1,2] " gives dataText "[1,2]"
            // and a two-element JSONArray. Malformed inner JSON throws and becomes a parse error;
            // other strings stay Strings.
            String s = ((String) data).trim();
            dataText = s;
            if (s.startsWith("{") || s.startsWith("[")) {
                data = new JSONTokener(s).nextValue();
            }
        } else {
            // Objects, arrays, numbers and booleans use their JSON text; for example data 5 gives
            // "5".
            dataText = data.toString();
        }
        return new Object[]{code, msg, data, dataText};
    }

    private static String versionName(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // A null versionName and any lookup exception both fall back to "1.0".
            return info.versionName == null ? "1.0" : info.versionName;
        } catch (Exception e) {
            return "1.0";
        }
    }
}
