/*
 * Shows a vertical two-button dialog at 90% of the display width, with a title, an optional
 * checkbox row, an optional extra text line and a close icon, all built from a
 * VerticalDialogConfig in onCreate. Button taps reach the config's listener with the config's
 * extra object. A tap on the close icon first runs the config's close click listener, if there is
 * one, and then dismisses. Checkbox changes go to a listener supplied by the config. Every dismiss
 * drops the config, whether it comes from the close icon, from a caller or from the MageActivity
 * destroy hook.
 */
package com.cyvaza.live.sdk.base.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.ActivityLifecycleListener;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.dialog.config.VerticalDialogConfig;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;

/**
 * 最基础的2个按钮的竖版的弹框
 */
public class LiveVertical2BtnDialog extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Every dismiss sets this to null, while onCreate and onClick read it without a check, so both
     * rely on it still being set.
     */
    private VerticalDialogConfig config;

    private ImageView closeView;
    private TextView titleView;
    private TextView firstButton;
    private TextView secondButton;
    private LinearLayout checkboxArea;
    private CheckBox checkBox;
    private View dividerView;
    private TextView extraTextView;

    public LiveVertical2BtnDialog(@NonNull Context context, VerticalDialogConfig config) {
        super(context);
        this.config = config;

        // 适配 activity 生命周期
        if (context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new ActivityLifecycleListener() {
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // Null check needed since any earlier dismiss has already cleared the config.
                    if (null != LiveVertical2BtnDialog.this.config) LiveVertical2BtnDialog.this.config.setListener((VerticalDialogConfig.VerticalDialogListener) null);
                    LiveVertical2BtnDialog.this.dismiss();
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

        // Must precede setContentView, as Android rejects feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_room_link_mac_block);

        closeView = findViewById(R.id.live_ui_base_dialog_close);
        titleView = findViewById(R.id.live_ui_base_dialog_title);
        firstButton = findViewById(R.id.live_ui_base_dialog_btn1);
        secondButton = findViewById(R.id.live_ui_base_dialog_btn2);
        checkboxArea = findViewById(R.id.live_ui_base_dialog_checkbox_area);
        checkBox = findViewById(R.id.live_ui_base_dialog_checkbox);
        dividerView = findViewById(R.id.live_ui_base_dialog_view);
        extraTextView = findViewById(R.id.live_ui_base_dialog_extends_tv);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // 宽度设置为屏幕的 0.9
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9;
        // Example: a 1080-pixel-wide display gives 972.0, so the window is 972 pixels wide.
        params.width = (int) width;
        this.getWindow().setAttributes(params);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        titleView.setText(config.getTitle());

        firstButton.setText(config.getFirstButtonText());
        secondButton.setText(config.getSecondButtonText());

        // 设置按钮的背景
        firstButton.setBackgroundResource(config.getFirstButtonBackground());
        // The first button goes to BubbleStyler only when it keeps the default first-button
        // drawable; the second button goes to BubbleStyler every time.
        if (config.getFirstButtonBackground() == R.drawable.live_ui_base_dialog_btn1_bg) {
            BubbleStyler.styleFirstButton(firstButton);
        }
        BubbleStyler.styleSecondButton(secondButton, getContext());

        closeView.setOnClickListener(this);

        // The listener is attached before setChecked(true), so it receives the initial checked
        // state. Without a listener the row is still shown, but the box keeps the layout's default
        // state.
        if (config.isShowCheckbox()) {
            checkboxArea.setVisibility(View.VISIBLE);
            CompoundButton.OnCheckedChangeListener listener = config.getCheckedChangeListener();
            if (null != listener) {
                checkBox.setOnCheckedChangeListener(listener);
                // 默认选中
                checkBox.setChecked(true);
            }
        } else {
            checkboxArea.setVisibility(View.GONE);
        }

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

        // A hidden close icon uses INVISIBLE rather than GONE, so it still keeps its space in the
        // layout.
        if (config.isShowClose()) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.INVISIBLE);
        }

        // The extra text is bound only when the flag is on; otherwise the view is removed from the
        // layout.
        if (config.isShowExtraText()) {
            extraTextView.setVisibility(View.VISIBLE);
            extraTextView.setText(config.getExtraText());
        } else {
            extraTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Button taps do not dismiss on their own; the listener gets this dialog and the extra and
        // decides whether to close it.
        if (view.getId() == R.id.live_ui_base_dialog_btn1) {
            if (null != config.getListener()) {
                config.getListener().onFirstButtonClick(this, config.getExtra());
            }
        } else if (view.getId() == R.id.live_ui_base_dialog_btn2) {
            if (null != config.getListener()) {
                config.getListener().onSecondButtonClick(this, config.getExtra());
            }
        } else if (view.getId() == R.id.live_ui_base_dialog_close) {
            // 关闭
            View.OnClickListener onclick = config.getCloseClickListener();
            // The close listener is read and run before dismiss because dismiss clears the config.
            // It receives the close icon view.
            if (null != onclick) {
                onclick.onClick(view);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unlike the other two dialogs, the config is cleared on every dismiss with no release
        // flag.
        config = null;
    }
}
