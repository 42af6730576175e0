/*
 * Static registries shared by all browsers: JS interface classes that LiveWebJSBrowser creates in
 * onCreate, and extra headers that getRequestHeaders merges on each call.
 */
package com.cyvaza.common.live.web.browser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拓展 H5 拓展相关 JS、JSTemplate
 */
public abstract class LiveWebExtensionBrowser extends LiveWebBaseBrowser {
    public static ArrayList<Class> jsClasses = new ArrayList<Class>();
    public static HashMap<String, String> extraHeaders = new HashMap<String, String>();

    public static void addJsClass(Class jsClass) {
        jsClasses.add(jsClass);
    }

    public static void addHeader(String k, String v) {
        extraHeaders.put(k, v);
    }

}
