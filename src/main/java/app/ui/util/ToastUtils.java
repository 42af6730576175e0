/*
 * Shows toasts through ToastCompat. The plain text methods all reach showToastWithGravity, which
 * keeps one static Toast made from the application context and updates it in place, so later
 * messages replace earlier ones instead of queueing. The custom-layout and image toasts build a
 * new Toast on each call. All of these methods return early on a null context, except the image
 * toast.
 */
package app.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.toast.ToastCompat;

/**
 * @desc: Toast管理器
 */
public class ToastUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Object lock = new Object();
    private static final String TAG = ToastUtils.class.getSimpleName();

    /**
     * Made lazily from the application context and reused for every text toast. A gravity set once
     * stays in effect for later calls that pass -1, because -1 skips setGravity.
     */
    private static Toast toast;
    private static Toast imageToast;

    /** Shows a toast made by the caller (see ToastCompat). */
    public static void show(Toast toast) {
        ToastCompat.show(toast);
    }

    /**
     * 显示Toast
     *
     * @param context       上下文
     * @param message       消息
     * @param duration      展示时长
     */
    public static void showCustomToast(Context context, String message, int duration) {
        if (context == null) {
            return;
        }
        // Inflated with no parent, so the layout's root layout parameters are not applied; the
        // layout must contain the jy_livelib_toast_text view.
        View layout = LayoutInflater.from(context).inflate(2131493278, null);

        TextView tvText = layout.findViewById(R.id.jy_livelib_toast_text);
        tvText.setText(message);

        // A new Toast each time, so custom toasts do not replace the shared text toast.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);

        ToastCompat.show(toast);
    }

    public static void showImageToast(Context context, int imgResourceID) {
        Log.i(TAG, "---------3------");
        ImageView iv = new ImageView(context);
        iv.setImageResource(imgResourceID);
        LinearLayout linearLayout = new LinearLayout(context);
        // The image view gets a fixed pixel width and height from two dimension resources.
        linearLayout.addView(iv, context.getResources().getDimensionPixelSize(2131165367),
                context.getResources().getDimensionPixelSize(2131165350));
        Toast toast = new Toast(context);
        toast.setView(linearLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centered with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        ToastCompat.show(toast);
    }

    /**
     * 显示Toast
     *
     * @param mContext      上下文
     * @param message       消息
     */
    public static void showShortToast(final Context mContext, final String message) {
        showToast(mContext, message, Toast.LENGTH_SHORT);
    }

    /** A short toast (same as showShortToast), under the name the sign-in dialog uses. */
    public static void show(final Context mContext, final String message) {
        showToast(mContext, message, Toast.LENGTH_SHORT);
    }

    /** A short toast (same as showShortToast). */
    public static void showToast(final Context mContext, final String message) {
        showToast(mContext, message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param mContext      上下文
     * @param message       消息
     * @param duration      展示时长
     */
    public static void showToast(final Context mContext, final String message, final int duration) {
        // -1 means "leave gravity as it is", which keeps any gravity set by an earlier call.
        showToastWithGravity(mContext, message, duration, -1);
    }

    public static void showToastWithGravity(final Context mContext, final String message, final int duration, int gravity) {
        if (mContext == null) {
            return;
        }
        if (toast != null) {
            // The text and duration of the existing toast are overwritten; gravity is left alone
            // unless a new one is given.
            toast.setText(message);
            toast.setDuration(duration);
        } else {
            // Created only on the first call; later calls reuse this instance.
            toast = Toast.makeText(mContext.getApplicationContext(), message, duration);
        }
        // Any value from 0 up is applied, including Gravity.NO_GRAVITY (0).
        if (gravity > -1) {
            toast.setGravity(gravity, 0, 0);
        }
        ToastCompat.show(toast);
    }
}
