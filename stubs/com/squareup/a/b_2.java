// Stand-in for LeakCanary's RefWatcher, named under a scrambled name (com.squareup.a.b_2). Leak detection (heap
// dumps) has no place in this build: watch() only keeps a weak reference to what it is given.
package com.squareup.a;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<WeakReference<Object>> watched = new ArrayList<>();

    public synchronized void a(Object watchedReference) {
        if (watchedReference != null) watched.add(new WeakReference<>(watchedReference));
    }

    public void watch(Object watchedReference) {
        a(watchedReference);
    }
}
