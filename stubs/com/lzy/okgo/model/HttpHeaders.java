// Stand-in for OkGo's header map (com.lzy.okgo.model.HttpHeaders); I is the map itself (its scrambled field name).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> I = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) I.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) I.putAll(headers.I);
    }

    public String get(String key) {
        return I.get(key);
    }

    public void remove(String key) {
        I.remove(key);
    }

    public void clear() {
        I.clear();
    }

    @Override
    public String toString() {
        return I.toString();
    }
}
