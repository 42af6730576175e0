// Stand-in for Alibaba Mobile Analytics' event builders (com.alibaba.sdk.android.man.MANHitBuilders).
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {
    public static class MANCustomHitBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public MANCustomHitBuilder(String eventName) {
            hit.put("eventName", eventName);
        }

        public MANCustomHitBuilder setProperty(String key, String value) {
            hit.put(key, value);
            return this;
        }

        public MANCustomHitBuilder setDurationOnEvent(long millis) {
            hit.put("duration", String.valueOf(millis));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
