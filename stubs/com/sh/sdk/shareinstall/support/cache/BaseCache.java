// Stand-in for ShareInstall's base-module cache (com.sh.sdk.shareinstall.support.cache.BaseCache): an in-memory map.
package com.sh.sdk.shareinstall.support.cache;

import java.util.concurrent.ConcurrentHashMap;

public class BaseCache {
    protected final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public void put(String key, Object value) {
        if (key == null) return;
        if (value == null) values.remove(key);
        else values.put(key, value);
    }

    public Object get(String key) {
        return key == null ? null : values.get(key);
    }
}
