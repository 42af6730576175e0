/*
 * Process-wide extension points. Static headers are merged into every request by buildHeaders, and
 * registered classes accumulate in a static list, duplicates included.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自有扩展点
 *
 */
public abstract class LiveWebExtensionBrowser extends LiveWebBaseBrowser {

    /**
     * 扩展预留
     */

    protected static HashMap<String, String> headers = new HashMap<>();
    protected static ArrayList<Class> extraClasses = new ArrayList<>();

    /**
     * 添加自定义的Header
     */
    public static void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * 注册额外的类
     */
    public static void registerClass(Class extraClass) {
        extraClasses.add(extraClass);
    }

}
