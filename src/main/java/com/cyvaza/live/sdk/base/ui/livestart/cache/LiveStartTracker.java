package com.cyvaza.live.sdk.base.ui.livestart.cache;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The steps of one start of a live (preview, IM login, room created, countdown ...), each with the
 * time it was reached since the first one, until the create-room page closes (reset).
 */
public class LiveStartTracker {

    private static final LiveStartTracker INSTANCE = new LiveStartTracker();

    private final Map<String, Long> steps = new LinkedHashMap<>();
    private long startedAt;

    public static LiveStartTracker getInstance() {
        return INSTANCE;
    }

    /** Marks a step; its time is counted from the first step marked. */
    public synchronized void mark(String step) {
        long now = SystemClock.elapsedRealtime();
        if (steps.isEmpty()) {
            startedAt = now;
        }
        steps.put(step, now - startedAt);
    }

    /** The steps marked so far, in order, with their ms since the first. */
    public synchronized Map<String, Long> getSteps() {
        return new LinkedHashMap<>(steps);
    }

    public synchronized void reset() {
        steps.clear();
        startedAt = 0;
    }
}
