package com.cyvaza.live.flowers.framework.plist.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plist &lt;dict&gt;: keys in the order of the file, each with its value.
 */
public class Dict extends PListObject {

    private final Map<java.lang.String, PListObject> map = new LinkedHashMap<>();

    public Map<java.lang.String, PListObject> getMap() {
        return map;
    }

    public void put(java.lang.String key, PListObject value) {
        map.put(key, value);
    }

    public PListObject get(java.lang.String key) {
        return map.get(key);
    }

    @Override
    public java.lang.String getType() {
        return "dict";
    }
}
