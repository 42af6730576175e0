package app.ui.toast;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows toasts safely: on the main thread, and without letting a window failure of the toast
 * (a BadTokenException when the app is in the background on some Android versions) crash the app.
 */
public class ToastCompat {

    private static final String TAG = "ToastCompat";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastCompat() {
    }

    public static void show(final Toast toast) {
        if (toast == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(toast);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(toast);
                }
            });
        }
    }

    private static void showNow(Toast toast) {
        try {
            toast.show();
        } catch (RuntimeException e) {
            Log.w(TAG, "toast not shown: " + e);
        }
    }
}
