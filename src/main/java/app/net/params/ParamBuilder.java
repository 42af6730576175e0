package app.net.params;

import app.util.lifecycle.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数构建器类
 * @param <T> 网络请求类型
 */
public class ParamBuilder<T extends NetRequest> {
    // 网络请求对象
    private T request;
    // 请求URL
    private String url;
    // 请求参数的JSON对象
    private JSONObject params;

    /**
     * 构造函数
     * @param netRequest 网络请求对象
     */
    public ParamBuilder(T netRequest) {
        // The request is held by reference, so send writes the URL and body into this same object.
        // The URL stays null unless setUrl is called first.
        this.request = netRequest;
    }

    /**
     * 将URL和参数设置到网络请求对象
     * @return 网络请求对象
     */
    public T send() {
        // 将URL和参数写入网络请求对象
        request.setUrlAndBody(getUrl(), getParams().toString());

        // 返回网络请求对象
        return request;
    }

    /**
     * 获取请求参数
     * @return 请求参数的JSON对象
     */
    public JSONObject getParams() {
        // 如果请求参数为空，则创建新的JSONObject对象
        if (params == null) {
            // Created on first use, so send with no puts writes "{}" as the body. After
            // setParams(null) the next call starts a fresh empty object.
            params = new JSONObject();
        }
        // 返回请求参数
        return params;
    }

    /**
     * 获取请求URL
     * @return 请求URL
     */
    public String getUrl() {
        // 返回请求URL
        return url;
    }

    /**
     * 设置双精度浮点数参数值
     * @param key 参数键名
     * @param value 参数值
     * @return 构建器对象
     */
    public ParamBuilder putDouble(String key,double value) {
        // 添加双精度浮点数参数值到请求参数中
        try {
            // org.json rejects NaN and infinite doubles with JSONException; it is only printed, so
            // the key is silently absent and the chain continues.
            getParams().put(key, value);
        } catch (JSONException e) {
            // 打印异常信息
            e.printStackTrace();
        }

        // 返回构建器对象
        return this;
    }

    /**
     * 设置整数参数值
     * @param key 参数键名
     * @param value 参数值
     * @return 构建器对象
     */
    public ParamBuilder putInt(String key,int value) {
        // 添加整数参数值到请求参数中
        try {
            // A repeated key replaces its earlier value.
            getParams().put(key, value);
        } catch (JSONException e) {
            // 打印异常信息
            e.printStackTrace();
        }

        // 返回构建器对象
        return this;
    }

    /**
     * 设置长整数参数值
     * @param key 参数键名
     * @param value 参数值
     * @return 构建器对象
     */
    public ParamBuilder putLong(String key,long value) {
        // 添加长整数参数值到请求参数中
        try {
            // These methods return the raw type, so send() at the end of a chain yields NetRequest
            // rather than T.
            getParams().put(key, value);
        } catch (JSONException e) {
            // 打印异常信息
            e.printStackTrace();
        }

        // 返回构建器对象
        return this;
    }

    /**
     * 设置对象参数值
     * @param key 参数键名
     * @param value 参数值
     * @return 构建器对象
     */
    public ParamBuilder putObject(String key, Object value) {
        // 添加对象参数值到请求参数中
        try {
            // In Android's org.json a null value removes any existing mapping for the key instead
            // of storing it.
            getParams().put(key, value);
        } catch (JSONException e) {
            // 打印异常信息
            e.printStackTrace();
        }

        // 返回构建器对象
        return this;
    }

    /**
     * 设置字符串参数值
     * @param key 参数键名
     * @param value 参数值
     * @return 构建器对象
     */
    public ParamBuilder putString(String key, String value) {
        // 添加字符串参数值到请求参数中
        try {
            // A null value removes the key rather than storing an empty string.
            getParams().put(key, value);
        } catch (JSONException e) {
            // 打印异常信息
            e.printStackTrace();
        }

        // 返回构建器对象
        return this;
    }

    /**
     * 设置布尔值参数值
     * @param key 参数键名
     * @param value 参数值
     * @return 构建器对象
     */
    public ParamBuilder putBoolean(String key,boolean value) {
        // 添加布尔值参数值到请求参数中
        try {
            getParams().put(key, value);
        } catch (JSONException e) {
            // 打印异常信息
            e.printStackTrace();
        }

        // 返回构建器对象
        return this;
    }

    /**
     * 设置请求参数
     * @param params 请求参数的JSON对象
     * @return 构建器对象
     */
    public ParamBuilder setParams(JSONObject params) {
        // 设置请求参数
        this.params = params;

        // 返回构建器对象
        return this;
    }

    /**
     * 设置请求URL
     * @param url 请求URL
     * @return 构建器对象
     */
    public ParamBuilder setUrl(String url) {
        // 设置请求URL
        this.url = url;

        // 返回构建器对象
        return this;
    }
}
