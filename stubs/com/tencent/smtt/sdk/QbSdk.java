// Stand-in for the X5 web core's set-up class (com.tencent.smtt.sdk.QbSdk). There is no X5 core here: the WebView
// stand-in is Android's own WebView, so initX5Environment() reports at once that the core is ready and that the
// X5 core is not used (onViewInitFinished(false), as the real SDK says when it falls back to the system WebView).
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isTbsCoreInited() {
        return false;
    }
}
