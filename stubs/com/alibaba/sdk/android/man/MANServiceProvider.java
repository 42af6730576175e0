// Stand-in for Alibaba Mobile Analytics (com.alibaba.sdk.android.man.MANServiceProvider): nothing is sent anywhere;
// the tracker keeps the last 200 events in memory (for tests) and writes each to the log.
package com.alibaba.sdk.android.man;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MANServiceProvider {
    public static class MANTracker {
        private final List<Map<String, String>> sent = new ArrayList<>();

        public synchronized void send(Map<String, String> hit) {
            if (hit == null) return;
            if (sent.size() >= 200) sent.remove(0);
            sent.add(hit);
            Log.d("MAN", String.valueOf(hit));
        }

        public synchronized List<Map<String, String>> getSentHits() {
            return new ArrayList<>(sent);
        }
    }

    public static class MANAnalytics {
        private final MANTracker tracker = new MANTracker();

        public MANTracker getDefaultTracker() {
            return tracker;
        }
    }

    public static class MANService {
        private final MANAnalytics analytics = new MANAnalytics();

        public MANAnalytics getMANAnalytics() {
            return analytics;
        }
    }

    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}
