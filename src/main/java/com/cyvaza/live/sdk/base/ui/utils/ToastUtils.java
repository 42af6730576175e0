/*
 * Shows short messages from any thread. Both two-argument methods forward to the three-argument
 * show, which drops a null context or empty text, switches to the application context, and then
 * either shows the toast at once or posts it to a handler bound to the main looper.
 */
package com.cyvaza.live.sdk.base.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages of the live SDK. May be called from any thread; empty texts and a missing
 * context show nothing.
 */
public final class ToastUtils {

    /**
     * Bound to the main looper, so posted toasts run on the UI thread whatever thread called show.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void show(final Context context, final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Falls back to the given context only when it has no application context.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Any duration other than LENGTH_LONG, for example 5, is shown as LENGTH_SHORT.
                Toast.makeText(app, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows synchronously; from elsewhere it is posted and
        // appears once the main thread reaches it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }
}
