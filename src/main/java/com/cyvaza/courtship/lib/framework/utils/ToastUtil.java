/*
 * Shows a short Toast unless the context is null, the text is null or empty, or the context is an
 * Activity that is already finishing; showToast only forwards to show.
 */
package com.cyvaza.courtship.lib.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 描述：短提示。空文字或页面已关闭时不显示。
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
