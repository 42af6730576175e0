/*
 * Holds the API server's base address in one static field and turns relative paths into full URLs.
 * The field is first set from the system property, or the default when the property is absent,
 * when the class loads. init replaces it with a saved preference when that value is non-empty, and
 * setHost replaces it and persists it. resolve always reads the current value, so init must run
 * before any request whose address should come from the saved preference.
 */
package com.cyvaza.courtship.lib.framework.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 描述：CS 接口服务器的地址。
 * <p>
 * 取值顺序：偏好设置 "cs_api_config" 中的 "host"（{@link #init} 时读取，{@link #setHost} 写入），
 * 否则系统属性 {@code courtship.api.host}，否则 {@link #DEFAULT_HOST}（本机的接口服务）。
 */
public class CSApiHost {

    public static final String DEFAULT_HOST = "http://127.0.0.1:8086";

    public static final String PROPERTY = "courtship.api.host";

    private static final String PREFS = "cs_api_config";

    public static String HOST = trim(System.getProperty(PROPERTY, DEFAULT_HOST));

    /** 读取偏好设置中保存的地址（有则覆盖系统属性的值） */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = sp.getString("host", null);
        if (!TextUtils.isEmpty(saved)) {
            HOST = trim(saved);
        }
    }

    /** 保存并立即使用新的地址 */
    public static void setHost(Context context, String host) {
        HOST = trim(host);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("host", HOST).apply();
    }

    public static String getHost() {
        return HOST;
    }

    /** 以 "/" 开头的路径加上服务器地址，完整的 URL 原样返回 */
    public static String resolve(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        return HOST + (pathOrUrl.startsWith("/") ? pathOrUrl : "/" + pathOrUrl);
    }

    private static String trim(String host) {
        // Strips every trailing slash, not just one, so a string made only of slashes becomes
        // empty.
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }
}
