package com.cyvaza.live.sdk.base.ui.advert.cache;

import com.cyvaza.live.sdk.base.ui.advert.model.AdvertRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * The records of the ad locations, by location, for as long as the app runs (a location whose
 * request failed stays hidden; a location shown keeps its adverts).
 */
public final class AdvertCacheManager {

    private static final Map<String, AdvertRecord> RECORDS = new HashMap<>();

    private AdvertCacheManager() {
    }

    /** The record of a location, or null when it was never loaded. */
    public static synchronized AdvertRecord getRecord(String location) {
        return RECORDS.get(location == null ? "" : location);
    }

    public static synchronized void putRecord(AdvertRecord record) {
        if (record != null) RECORDS.put(record.getLocation(), record);
    }

    /** The same as putRecord, under the name some callers use. */
    public static void saveRecord(AdvertRecord record) {
        putRecord(record);
    }

    public static synchronized void clear() {
        RECORDS.clear();
    }
}
