package app.base.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small "loading" box with a spinner and an optional text, shown over the page while it waits. */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, "加载中...");
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        box.addView(messageView);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /** Shows the dialog unless its page is gone. */
    public void showSafely(android.app.Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && !isShowing()) {
            show();
        }
    }

    /** Closes the dialog if it shows, ignoring a page that is already gone. */
    public void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (IllegalArgumentException ignored) {
            // the window was already removed with its page
        }
    }
}
