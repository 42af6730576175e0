/*
 * Shows a dialog sized to 76% of the display width, with a title, two description lines and up to
 * two buttons, all filled from the ExclusiveDialogConfig passed at construction. onCreate reads
 * the config once to bind texts and button visibility, and onClick hands button taps back to the
 * config's listener together with the config's extra object. When the context is a MageActivity, a
 * lifecycle hook clears that listener and dismisses the dialog on destroy. dismiss drops the
 * config reference only if the config asks for release on dismiss.
 */
package com.cyvaza.live.sdk.base.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.ActivityLifecycleListener;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.dialog.config.ExclusiveDialogConfig;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;

/**
 * 带标题、两段描述和最多2个按钮的弹窗
 */
public class LiveExclusiveDialog extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Read by onCreate, onClick and dismiss. onCreate and onClick dereference it without a null
     * check, so it has to be set whenever the dialog is created or a view is tapped.
     */
    private ExclusiveDialogConfig config;

    private ImageView closeView;
    private TextView titleView;
    private TextView descView;
    private TextView desc2View;
    private TextView firstButton;
    private TextView secondButton;

    /**
     * The destroy hook is registered only for a MageActivity context; with any other context the
     * dialog is not tied to the activity's teardown.
     */
    public LiveExclusiveDialog(@NonNull Context context, ExclusiveDialogConfig config) {
        super(context);
        this.config = config;

        // 适配 activity 生命周期
        if (context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new ActivityLifecycleListener() {
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // The listener is cleared before dismissing so the config stops pointing at
                    // the caller after the activity is gone; the null check covers a config
                    // already released by an earlier dismiss.
                    if (null != LiveExclusiveDialog.this.config) LiveExclusiveDialog.this.config.setListener((ExclusiveDialogConfig.ExclusiveDialogListener) null);
                    LiveExclusiveDialog.this.dismiss();
                }

                @Override
                public void onStateChanged(int state) {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android only accepts window feature requests
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_room_exclusive_dialog);

        closeView = findViewById(R.id.live_ui_base_dialog_close);
        titleView = findViewById(R.id.live_ui_base_dialog_title);
        descView = findViewById(R.id.live_ui_base_dialog_desc);
        desc2View = findViewById(R.id.live_ui_base_dialog_desc2);
        firstButton = findViewById(R.id.live_ui_base_dialog_btn1);
        secondButton = findViewById(R.id.live_ui_base_dialog_btn2);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // 宽度设置为屏幕的 0.76
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.76;
        // Truncated to pixels; for example, a 1080-pixel-wide display gives 820.8, stored as 820.
        params.width = (int) width;
        this.getWindow().setAttributes(params);

        // Replaces the default window background so that only the inflated layout's own background
        // is visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The title and both descriptions are shown unconditionally, even when the config text is
        // empty or null.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(config.getTitle());

        descView.setVisibility(View.VISIBLE);
        descView.setText(config.getDesc());

        desc2View.setVisibility(View.VISIBLE);
        desc2View.setText(config.getDesc2());

        firstButton.setText(config.getFirstButtonText());
        secondButton.setText(config.getSecondButtonText());

        // Texts are bound first, so a hidden button still carries its text.
        if (config.isShowFirstButton()) {
            firstButton.setVisibility(View.VISIBLE);
        } else {
            firstButton.setVisibility(View.GONE);
        }
        if (config.isShowSecondButton()) {
            secondButton.setVisibility(View.VISIBLE);
        } else {
            secondButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Button taps never dismiss here; the listener gets this dialog and the extra and decides
        // whether to close it. The close icon only dismisses and does not notify the listener.
        if (view.getId() == R.id.live_ui_base_dialog_btn1) {
            if (null != config.getListener()) {
                config.getListener().onFirstButtonClick(this, config.getExtra());
            }
        } else if (view.getId() == R.id.live_ui_base_dialog_btn2) {
            if (null != config.getListener()) {
                config.getListener().onSecondButtonClick(this, config.getExtra());
            }
        } else if (view.getId() == R.id.live_ui_base_dialog_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // With release off, the config stays, so the destroy hook can still reach it and clear its
        // listener.
        if (null != config && config.isReleaseOnDismiss()) {
            config = null;
        }
    }
}
