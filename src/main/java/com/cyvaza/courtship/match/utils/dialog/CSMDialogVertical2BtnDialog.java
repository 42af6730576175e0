/*
 * Dialog with a title, two stacked buttons, an optional checkbox row, optional extra text and a
 * close icon, all configured from a VerticalDialogConfig read in onCreate. Button clicks go to the
 * config's click listener with its click tag, while the close icon first calls the config's close
 * listener and then dismisses. When created with a MageActivity context, a lifecycle listener
 * clears the click listener on destroy, dismisses the dialog and drops the config.
 */
package com.cyvaza.courtship.match.utils.dialog;

import android.content.Context;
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
import androidx.appcompat.app.AppCompatDialog;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.lifecycle.ActivityLifecycleListener;

import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.utils.dialog.config.VerticalDialogConfig;

/**
 * 竖向两个按钮的弹框
 */

public class CSMDialogVertical2BtnDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Holds texts, visibility flags and the click, close and checkbox listeners; it is read in
     * onCreate and onClick and set to null when the host activity is destroyed.
     */
    private VerticalDialogConfig dialogConfig;

    private ImageView closeButton;
    private TextView titleTextView;
    private TextView firstButton;
    private TextView secondButton;
    private LinearLayout checkboxArea;
    private CheckBox checkBox;
    private View dividerView;

    private TextView extraTextView;

    public CSMDialogVertical2BtnDialog(@NonNull Context context, VerticalDialogConfig dialogConfig) {
        super(context);
        this.dialogConfig = dialogConfig;

        // With a context that is not a MageActivity nothing is registered, so the config and its
        // listeners stay attached until the dialog itself is released.
        if (context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new ActivityLifecycleListener() {
                @Override
                public void onLifecycleChanged(int state) {
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // The click listener is cleared before dismissing, so clicks that still arrive
                    // find no listener, because onClick checks getClickListener for null.
                    if (CSMDialogVertical2BtnDialog.this.dialogConfig != null) {
                        CSMDialogVertical2BtnDialog.this.dialogConfig.setClickListener(null);
                    }

                    dismiss();
                    CSMDialogVertical2BtnDialog.this.dialogConfig = null;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cs_match_link_mac_block);

        closeButton = findViewById(R.id.live_ui_common_dialog_close);
        titleTextView = findViewById(R.id.cs_match_common_dialog_title);
        firstButton = findViewById(R.id.cs_match_common_dialog_btn1);
        secondButton = findViewById(R.id.cs_match_common_dialog_btn2);

        checkboxArea = findViewById(R.id.cs_match_common_dialog_checkbox_area);
        checkBox = findViewById(R.id.cs_match_common_dialog_checkbox);
        dividerView = findViewById(R.id.cs_match_common_dialog_view);
        extraTextView = findViewById(R.id.cs_match_dialog_extends_tv);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The dialog takes 90% of the display width, for example 720 px becomes 648 px.
        double width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9;
        params.width = (int) width;

        getWindow().setAttributes(params);
        // Color 0 makes the window background transparent, so only the layout's own background is
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // The title is applied as given, with no empty check and no visibility change.
        titleTextView.setText(dialogConfig.getTitle());
        firstButton.setText(dialogConfig.getFirstButtonText());
        secondButton.setText(dialogConfig.getSecondButtonText());

        // 关闭按钮的监听器
        closeButton.setOnClickListener(this);

        // 设置复选框的显示和隐藏
        if (dialogConfig.isCheckBoxVisible()) {
            checkboxArea.setVisibility(View.VISIBLE);
            CompoundButton.OnCheckedChangeListener checkedChangeListener = dialogConfig.getCheckedChangeListener();
            if (checkedChangeListener != null) {
                // The listener is attached before setChecked(true), so if the box starts unchecked
                // the listener receives one call with true; without a listener the box keeps its
                // state from the layout.
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
                checkBox.setChecked(true);
            }
        } else {
            checkboxArea.setVisibility(View.GONE);
        }

        // 设置第一个按钮的显示和隐藏
        if (dialogConfig.isFirstButtonVisible()) {
            firstButton.setVisibility(View.VISIBLE);
        } else {
            firstButton.setVisibility(View.GONE);
        }

        // 设置第二个按钮的显示和隐藏
        if (dialogConfig.isSecondButtonVisible()) {
            secondButton.setVisibility(View.VISIBLE);
        } else {
            secondButton.setVisibility(View.GONE);
        }

        // 设置关闭按钮是否可见
        if (dialogConfig.isCloseVisible()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the close icon's space in the layout, unlike the GONE used for the
            // buttons and the checkbox row.
            closeButton.setVisibility(View.INVISIBLE);
        }

        // 设置弹框扩展文字是否可见
        if (dialogConfig.isExtraVisible()) {
            // The extra text is written only when the row is shown; when hidden, the view keeps
            // whatever text the layout gave it.
            extraTextView.setVisibility(View.VISIBLE);
            extraTextView.setText(dialogConfig.getExtraText());
        } else {
            extraTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog itself; the config's listener gets the dialog and
        // the click tag and decides what to do.
        if (v.getId() == R.id.cs_match_common_dialog_btn1) {
            if (dialogConfig.getClickListener() != null) {
                dialogConfig.getClickListener().onFirstButtonClick(this, dialogConfig.getClickTag());
            }
        } else if (v.getId() == R.id.cs_match_common_dialog_btn2) {
            if (dialogConfig.getClickListener() != null) {
                dialogConfig.getClickListener().onSecondButtonClick(this, dialogConfig.getClickTag());
            }
        } else if (v.getId() == R.id.live_ui_common_dialog_close) {
            // The close listener runs before dismiss, so it is called while the dialog is still
            // showing.
            View.OnClickListener closeListener = dialogConfig.getCloseListener();
            if (closeListener != null) {
                closeListener.onClick(v);
            }
            dismiss();
        }
    }

    /**
     * Unlike the horizontal dialog, this drops the config, including its listeners, once the
     * host MageActivity is destroyed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
