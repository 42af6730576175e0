/*
 * Confirm dialog for live management, built from a HwLiveManageConfirmConfig. onCreate inflates
 * the layout, sizes the window to 76 percent of the display width and then calls initViews.
 * initViews copies the title, message, button texts, visibility, colors and cancelability from the
 * config. Each button click first dismisses the dialog and then reports onCancel or onConfirm to
 * the config's listener, if one is set. The config is read only when onCreate runs, so later
 * changes to it are not applied to a dialog that is already created.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.common.live.sdk.base.R;

import app.util.StringUtils;

import app.live.sdk.core.ui.base.module.config.dialog.HwLiveManageConfirmConfig;

/**
 * 直播管理确认弹窗
 **/
public class HwLiveManageConfirmDialog extends LiveBaseDialog implements View.OnClickListener {
    private final HwLiveManageConfirmConfig config;

    public HwLiveManageConfirmDialog(Context context, HwLiveManageConfirmConfig dialogConfig) {
        super(context);
        config = dialogConfig;
    }

    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private View dividerView;
    private TextView confirmButton;

    /**
     * Must run after setContentView, since the views come from the inflated layout. With a null
     * config nothing is customised and the layout's own texts and visibility stay, yet both
     * buttons still get click listeners.
     */
    private void initViews() {
        titleView = findViewById(R.id.live_sdk_tv_dialog_manage_title);
        messageView = findViewById(R.id.live_sdk_tv_dialog_manage_message);
        cancelButton = findViewById(R.id.live_sdk_tv_dialog_manage_cancel);
        confirmButton = findViewById(R.id.live_sdk_tv_dialog_manage_confirm);
        dividerView = findViewById(R.id.live_sdk_view_dialog_manage_divider);

        if (config != null) {
            // Only null falls back to the default text; an empty title is shown as empty.
            if (config.getTitle() != null) {
                titleView.setText(config.getTitle());
            } else {
                titleView.setText("标题");
            }

            if (!StringUtils.isEmptyOrNull(config.getMessage())) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(config.getMessage());
            } else {
                messageView.setVisibility(View.GONE);
            }

            if (config.getCancelText() != null) {
                cancelButton.setText(config.getCancelText());
            } else {
                cancelButton.setText("取消");
            }

            if (config.getConfirmText() != null) {
                confirmButton.setText(config.getConfirmText());
            } else {
                confirmButton.setText("确定");
            }

            // The divider is hidden whenever either button is hidden; with both buttons visible it
            // stays as laid out.
            if (!config.isCancelVisible()) {
                cancelButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            if (!config.isConfirmVisible()) {
                confirmButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            // Each color getter is passed to Resources.getColor as a color resource id, so it must
            // name an existing color resource or the lookup throws.
            titleView.setTextColor(getContext().getResources().getColor(config.getTitleColor()));
            messageView.setTextColor(getContext().getResources().getColor(config.getMessageColor()));
            cancelButton.setTextColor(getContext().getResources().getColor(config.getCancelColor()));
            confirmButton.setTextColor(getContext().getResources().getColor(config.getConfirmColor()));

            setCancelable(config.isCancelable());

            if (config.isMessageCentered()) {
                // The cast requires the message view's parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageView.
                        getLayoutParams();
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                messageView.setLayoutParams(lp);
            }
        }

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback, so the listener always sees a dialog that is
        // already dismissed.
        dismiss();
        if (v.getId() == R.id.live_sdk_tv_dialog_manage_cancel) {
            if (config != null && config.getListener() != null) {
                config.getListener().onCancel(this);
            }
        } else if (v.getId() == R.id.live_sdk_tv_dialog_manage_confirm) {
            if (config != null && config.getListener() != null) {
                config.getListener().onConfirm(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_sdk_dialog_manage_confirm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is truncated to int: on a 1080 px wide display, 1080 × 0.76 = 820.8, giving
        // 820 px.
        lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.76);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

}
