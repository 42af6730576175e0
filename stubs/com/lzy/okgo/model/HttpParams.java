// Stand-in for OkGo's parameter map (com.lzy.okgo.model.HttpParams): text parameters and file parameters.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    /**
     * One String per key in this stub, so a key holds a single value; OkGo's HttpParams keeps a
     * List of values per key.
     */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void put(Map<String, String> params) {
        if (params == null) return;
        for (Map.Entry<String, String> e : params.entrySet()) put(e.getKey(), e.getValue());
    }

    public void put(String key, File file) {
        if (key == null || file == null) return;
        List<File> list = fileParamsMap.get(key);
        if (list == null) fileParamsMap.put(key, list = new ArrayList<>());
        list.add(file);
    }

    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null) return;
        for (File f : files) put(key, f);
    }

    public void put(HttpParams other) {
        if (other == null) return;
        urlParamsMap.putAll(other.urlParamsMap);
        for (Map.Entry<String, List<File>> e : other.fileParamsMap.entrySet()) putFileParams(e.getKey(), e.getValue());
    }

    public void clear() {
        urlParamsMap.clear();
        fileParamsMap.clear();
    }

    @Override
    public String toString() {
        return urlParamsMap + " files=" + fileParamsMap.keySet();
    }
}
