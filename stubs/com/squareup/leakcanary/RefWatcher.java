// Stand-in for LeakCanary 1.x's RefWatcher (com.squareup.leakcanary.RefWatcher). Leak detection (heap dumps) has no
// place in this build: watch() only keeps a weak reference to what it is given.
package com.squareup.leakcanary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RefWatcher {
    private final List<WeakReference<Object>> watched = new ArrayList<>();

    public synchronized void watch(Object watchedReference) {
        if (watchedReference != null) watched.add(new WeakReference<>(watchedReference));
    }
}
