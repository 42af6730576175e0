// Stand-in for LeakCanary 1.x's entry class (com.squareup.leakcanary.LeakCanary): isInAnalyzerProcess(Context)
// answers whether this is the heap-analyzer process (never, here), install(Application) gives the RefWatcher.
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public class LeakCanary {
    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }

    public static RefWatcher install(Application application) {
        return new RefWatcher();
    }
}
