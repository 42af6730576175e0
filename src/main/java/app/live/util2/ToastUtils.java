package app.live.util2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.toast.ToastCompat;

/**
 * toast管理工具类
 */

public class ToastUtils {

    /**
     * Shows a centered, short toast with a custom view. It goes through ToastCompat rather than
     * toast.show().
     */
    private static void showToastView(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        ToastCompat.show(toast);
    }

    /**
     * 弹出Toast描述<br/>
     * 示例：
     * <pre>
     * ToastUtils.showToastRes(context, resId)
     * </pre>
     *
     * @param context 上下文对象
     * @param resId   text描述对应的resource id
     */
    public static void showToastRes(Context context, int resId) {
        // A null context is skipped silently.
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(2131493219, null);
        // The inflated layout must contain this view id, or setText throws.
        TextView tv_info = (TextView) view.findViewById(2131297940);
        tv_info.setText(context.getResources().getString(resId));
        showToastView(context, view);
    }

    /**
     * 弹出Toast描述<br/>
     * <p>
     * 示例：
     * <pre>
     * ToastUtils.showToastText(context, text)
     * </pre>
     *
     * @param context 上下文对象
     * @param text    text描述对应的字符串
     */
    public static void showToastText(Context context, String text) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(2131493219, null);
        TextView tv_info = (TextView) view.findViewById(2131297940);
        tv_info.setText(text);
        showToastView(context, view);
    }

    /**
     * 弹出Toast描述<br/>
     * 示例：
     * <pre>
     * ToastUtils.showToastResSafe(context, resId)
     * </pre>
     *
     * @param context 上下文对象
     * @param resId   text描述对应的resource id
     */
    public static void showToastResSafe(Context context, int resId) {
        // showToastRes already checks for null, so this behaves the same as calling it directly.
        if (context != null) {
            showToastRes(context, resId);
        }
    }

    /**
     * 弹出Toast描述<br/>
     * <p>
     * 示例：
     * <pre>
     * ToastUtils.showToastTextSafe(context, text)
     * </pre>
     *
     * @param context 上下文对象
     * @param text    text描述对应的字符串
     */
    public static void showToastTextSafe(Context context, String text) {
        // Also skips null or empty text. That is the only difference from showToastText.
        if (context != null && !TextUtils.isEmpty(text)) {
            showToastText(context, text);
        }
    }

}
