/*
 * Builds a spinner dialog in code: a dark translucent panel with a progress bar over a message
 * line, which a tap outside cannot close. show and dismiss first find the Activity behind the
 * dialog's context and do nothing while it is finishing or destroyed, so late calls from a closed
 * page pass quietly.
 */
package com.cyvaza.courtship.lib.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 描述：加载中的转圈弹框（不可点外部取消）。页面已关闭时 show/dismiss 不做任何事。
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp in pixels; at density 3 that is 48 pixels on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText("加载中...");
        layout.addView(messageView);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background leaves only the panel visible, without the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public void show(Context context) {
        // The context argument is not used; the dialog's own context decides.
        show();
    }

    @Override
    public void show() {
        if (isPageGone()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (isShowing() && !isPageGone()) {
            super.dismiss();
        }
    }

    private boolean isPageGone() {
        Context ctx = getContext();
        // Unwraps context wrappers until an Activity is found. With no Activity underneath, such
        // as the application context, the page is treated as still present.
        while (ctx instanceof android.content.ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((android.content.ContextWrapper) ctx).getBaseContext();
        }
        return ctx instanceof Activity && (((Activity) ctx).isFinishing() || ((Activity) ctx).isDestroyed());
    }
}
