/*
 * Process-wide singleton that lazily creates one cache object per module key, "1" for statistics
 * and "2" for base, and keeps them in a concurrent map. Any other or empty key is rejected:
 * registerCache returns false and getCacheImpl returns null. The first creation of the statistics
 * cache also copies a fixed set of legacy preference entries into the statistics preference file,
 * guarded by a "statistical_syn_cached" flag so the copy is attempted once per preference store.
 * unRegisterCache drops a module's entry, so the next lookup builds a new instance.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.lockscreen.news.utils.ObjectUtils;
import com.sh.sdk.shareinstall.core.ContextProvider;
import com.sh.sdk.shareinstall.business.utils.SpUtils;
import com.sh.sdk.shareinstall.business.utils.StringUtils;
import com.sh.sdk.shareinstall.business.utils.ValueUtils;
import com.sh.sdk.shareinstall.config.prefs.PreferenceKeys;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地缓存管理类
 */
public class LocalCacheManager {

    /**
     * Maps module key to its cache instance; entries are added only by getCacheImpl.
     */
    private        ConcurrentHashMap<String, Object> localCacheMap = new ConcurrentHashMap<>();
    private static LocalCacheManager                 mInstance;
    public static final String STATISTICAL = "1";//统计模块
    public static final String BASE = "2";//基础模块

    /**
     * The null check outside the lock avoids synchronising on later calls; the check inside stops
     * two threads that both saw null from each creating an instance.
     */
    public static LocalCacheManager getInstance() {
        if (mInstance == null) {
            synchronized (LocalCacheManager.class) {
                if (mInstance == null) mInstance = new LocalCacheManager();
            }
        }
        return mInstance;
    }

    private LocalCacheManager() {

    }

    /**
     * Reports whether a cache could be obtained, creating and storing it when it is absent.
     */
    public boolean registerCache(String key) {
        if (isIllegal(key)) {
            return false;
        }
        return !ObjectUtils.isEmpty((Object) getCacheImpl(key));
    }

    public void unRegisterCache(String key) {
        remove(key);
    }

    private void remove(String key) {
        // Rejected keys and an empty map return early, so removing an unknown or missing key does
        // nothing.
        if (isIllegal(key)) return;
        if (ObjectUtils.isEmpty(localCacheMap)) return;
        localCacheMap.remove(key);
    }

    /**
     * The result is cast without checking, so T must match the module's class: StatisticalCache
     * for "1", BaseCache for "2".
     */
    public <T> T getCacheImpl(String key) {
        if (isIllegal(key)) return null;


        Object cache = null;

        if (localCacheMap == null)
            localCacheMap = new ConcurrentHashMap<>();
        else
            cache = localCacheMap.get(key);
        // A stored instance is returned as is; creation and the preference migration below happen
        // only when nothing is stored.
        if (!ObjectUtils.isEmpty(cache)) return (T) cache;
        switch (key) {
            case STATISTICAL:
                StatisticalCache statisticalCache = new StatisticalCache();
                cache = statisticalCache;
                if (!ObjectUtils.isEmpty(statisticalCache)) {
                    Context context = ContextProvider.getInstance().getContext();
                    if (StringUtils.isNull(context)) {
                        context = ContextProvider.getInstance().getContext();
                    }
                    // Without a context, break leaves cache set to the new StatisticalCache, so it
                    // still reaches the storing step and only the migration is skipped.
                    if (StringUtils.isNull(context)) break;

                    boolean isSynCached = SpUtils.get(context, "statistical_syn_cached", false);

                    // 将旧的缓存项一次性同步到统计模块的存储中
                    if (!isSynCached) {
                        // The flag is written before any copying, so the migration is not tried
                        // again even if a later copy step fails.
                        SpUtils.put(context, "statistical_syn_cached", true);

                        // Each legacy key is copied only when present; the default value passed to
                        // get sets the type read, here a string.
                        if (SpUtils.contains(context, "sp_si_last_version")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "last_version", 
                                SpUtils.get(context, "sp_si_last_version", ""));
                        }

                        if (SpUtils.contains(context, "sp_si_need_postback")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "need_postback", 
                                SpUtils.get(context, "sp_si_need_postback", true));
                        }

                        if (SpUtils.contains(context, "sp_install")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "install", 
                                SpUtils.get(context, "sp_install", false));
                        }

                        if (SpUtils.contains(context, "sp_register")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "register", 
                                SpUtils.get(context, "sp_register", false));
                        }

                        // Timestamps are read as long values, using 0L as the default type marker.
                        if (SpUtils.contains(context, "sp_last_collect_recent_use_time")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "last_collect_recent_use_time", 
                                SpUtils.get(context, "sp_last_collect_recent_use_time", 0L));
                        }

                        if (SpUtils.contains(context, "sp_last_collect_time")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "last_collect_time", 
                                SpUtils.get(context, "sp_last_collect_time", 0L));
                        }

                        if (SpUtils.contains(context, "sp_si_new_user_time")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "new_user_time", 
                                SpUtils.get(context, "sp_si_new_user_time", 0L));
                        }

                        if (SpUtils.contains(context, "sp_si_last_report_time")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "last_report_time", 
                                SpUtils.get(context, "sp_si_last_report_time", 0L));
                        }

                        if (SpUtils.contains(context, "sp_imei")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "imei", 
                                SpUtils.get(context, "sp_imei", ""));
                        }

                        // Unlike the other entries, this one keeps its legacy name "sp_si_channel"
                        // as the new key.
                        if (SpUtils.contains(context, "sp_si_channel")) {
                            SpUtils.put(context, PreferenceKeys.STATISTICAL_SP, "sp_si_channel",
                                    SpUtils.get(context, "sp_si_channel", ""));
                        }

                        // This entry comes from the "activity_report" preference file rather than
                        // the default one and goes to the report preference file, not the
                        // statistics one.
                        if (SpUtils.contains(context, "activity_report", 
                            "sp_report_string")) {
                            SpUtils.put(context, PreferenceKeys.REPORT_SP, 
                                "sp_report_string",
                                SpUtils.get(context, "activity_report",
                                            "sp_report_string", ""));
                        }
                    }
                }
                break;
            case BASE:
                // The base module gets a fresh BaseCache with no migration step.
                cache = new BaseCache();
                break;
        }
        // Only a non-empty result is cached. Keys that reach here are always one of the two
        // modules, so the switch always sets cache.
        if (!ObjectUtils.isEmpty(cache)) {
            localCacheMap.put(key, cache);
        }
        return (T) cache;
    }

    /**
     * For example, "3" differs from both "1" and "2" and so counts as illegal, which makes
     * getCacheImpl("3") return null.
     */
    private boolean isIllegal(String key) {
        if (ObjectUtils.isEmpty(key)) return true;
        return !ValueUtils.isEqual(key, STATISTICAL) && !ValueUtils.isEqual(key, BASE);
    }
}
