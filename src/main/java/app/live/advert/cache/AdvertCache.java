/*
 * Keeps one process-wide map of advert groups keyed by each group's key, filled by register, read
 * by get and emptied by clear.
 */
package app.live.advert.cache;

import androidx.annotation.NonNull;

import app.live.advert.model.AdvertGroup;

import java.util.HashMap;

/**
 * 广告缓存列表
 */
public class AdvertCache {

    private static HashMap<String, AdvertGroup> adverts = new HashMap<>();

    /**
     * 注册一个广告框
     *
     * @param group 根据广告框一个个注册到缓存列表中
     */
    public static void register(@NonNull AdvertGroup group) {
        // Registering a group whose key is already present replaces the earlier group, so get
        // returns the newest one.
        if (adverts.containsKey(group.getKey())) {
            adverts.remove(group.getKey());
        }
        adverts.put(group.getKey(), group);
    }

    /**
     * 根据广告框的key，得到这个广告框
     *
     * @param key 广告框的key
     * @return 广告框
     */
    public static AdvertGroup get(@NonNull String key) {
        return adverts.get(key);
    }

    /**
     * 清空所有广告框
     */
    public static void clear() {
        adverts.clear();
    }

}
