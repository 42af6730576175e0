// Stand-in for LeakCanary's entry class, named under a scrambled name (com.squareup.a.a_2): a(Context) answers
// whether this is the heap-analyzer process (never, here), a(Application) installs and gives the RefWatcher (b_2).
package com.squareup.a;

import android.app.Application;
import android.content.Context;

public class a_2 {
    public static boolean a(Context context) {
        return false;
    }

    public static b_2 a(Application application) {
        return new b_2();
    }
}
