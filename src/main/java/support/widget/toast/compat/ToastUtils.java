package support.widget.toast.compat;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts one at a time: a new toast cancels the one still on screen, and a call from a
 * background thread is moved to the main thread.
 */
public final class ToastUtils {

    private static Toast current;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final Toast toast) {
        if (toast == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(toast);
                }
            });
            return;
        }
        if (current != null && current != toast) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }

    public static void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
