package com.cyvaza.live.sdk.base.ui.livestart.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * What the create-room page's tabs chose for the room being made (title, cover, kind ...), by
 * name, until the page closes (clear).
 */
public class LiveRoomCache {

    private static final LiveRoomCache INSTANCE = new LiveRoomCache();

    private final Map<String, Object> values = new HashMap<>();

    public static LiveRoomCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
