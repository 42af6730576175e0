/*
 * Tips dialog for live management, driven by a HwLiveManageTipsConfig. onCreate inflates the tips
 * layout, sizes the window and calls initViews to apply the title, content, confirm text, colors
 * and cancelability. The dialog has a confirm button and a logo icon. A tap on either dismisses
 * the dialog and then reports onConfirm or onClose to the config listener when one is set.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.common.live.sdk.base.R;

import app.live.sdk.core.ui.base.module.config.dialog.HwLiveManageTipsConfig;

/**
 * 直播管理提示弹窗
 */
public class HwLiveManageTipsDialog extends LiveBaseDialog implements View.OnClickListener {
    private final HwLiveManageTipsConfig config;

    public HwLiveManageTipsDialog(Context context, HwLiveManageTipsConfig dialogConfig) {
        super(context);
        config = dialogConfig;
    }

    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private ImageView iconView;

    /**
     * With a null config the layout's own texts remain and cancelability is left at the dialog
     * default; the click listeners are registered regardless.
     */
    private void initViews() {
        titleView = findViewById(R.id.live_sdk_tv_dialog_manage_title);
        contentView = findViewById(R.id.live_sdk_tv_dialog_manage_message);
        confirmButton = findViewById(R.id.live_sdk_tv_dialog_manage_tips_confirm);
        iconView = findViewById(R.id.live_sdk_icon_dialog_manage_logo);
        if (config != null) {
            if (config.getTitle() != null) {
                titleView.setText(config.getTitle());
            } else {
                titleView.setText("标题");
            }

            if (config.getConfirmText() != null) {
                confirmButton.setText(config.getConfirmText());
            } else {
                confirmButton.setText("确定");
            }

            // Unlike the title and confirm text, null content is shown as empty text rather than a
            // placeholder.
            if (config.getContentText() != null) {
                contentView.setText(config.getContentText());
            } else {
                contentView.setText("");
            }

            // Only the title and confirm colors are applied, so the content keeps its layout
            // color. Both values are read as color resource ids.
            titleView.setTextColor(getContext().getResources().getColor(config.getTitleColor()));
            confirmButton.setTextColor(getContext().getResources().getColor(config.getConfirmColor()));

            setCancelable(config.isCancelable());
        }

        confirmButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first, so a listener reacting to confirm or close finds the dialog already
        // dismissed.
        dismiss();
        if (v.getId() == R.id.live_sdk_tv_dialog_manage_tips_confirm) {
            if (config != null && config.getListener() != null) {
                config.getListener().onConfirm(this);
            }
        } else if (v.getId() == R.id.live_sdk_icon_dialog_manage_logo) {
            if (config != null && config.getListener() != null) {
                config.getListener().onClose(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_sdk_dialog_manage_tips);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Same 76 percent width rule as the confirm dialogs: a 720 px display gives 547.2,
        // truncated to 547 px.
        lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.76);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

}
