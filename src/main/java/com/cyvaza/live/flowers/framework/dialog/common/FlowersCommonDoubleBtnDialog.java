/*
 * Shows a dialog with a title, subtitle and two buttons, filled from a SettingsBuilder. onCreate
 * sets the layout, then initViews sizes the card, copies texts and colours from the settings, and
 * wires both buttons. A click only forwards the dialog to the matching DoubleBtnClickListener
 * method, and closing it is left to the listener.
 */
package com.cyvaza.live.flowers.framework.dialog.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.util.DensityUtils;
import app.util.StringUtils;

import flower.dialog.options.SettingsBuilder;

/**
 * 默认的带双按钮的对话框
 */
public class FlowersCommonDoubleBtnDialog extends FlowersBaseDialog {
    private Activity activity;
    private SettingsBuilder dialogData;
    private TextView titleView;
    private TextView subtitleView;
    private TextView leftButton;
    private TextView rightButton;
    private DoubleBtnClickListener listener;

    public FlowersCommonDoubleBtnDialog(Activity activity, SettingsBuilder dialogData, DoubleBtnClickListener listener) {
        super(activity);
        this.activity = activity;
        this.dialogData = dialogData;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls need the inflated
        // views.
        setContentView(R.layout.ff_dialog_comp_common_double_btn_dialog);
        initViews();
    }

    private void initViews() {
        ConstraintLayout rootLayout = findViewById(R.id.id_cl_common_double_btn_root);
        ViewGroup.LayoutParams rootLP = rootLayout.getLayoutParams();
        // Fixes the card width at 271dp, converted to pixels, and lets the height follow the
        // content.
        rootLP.width = DensityUtils.dpToPx(activity, 271);
        rootLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(rootLP);

        titleView = findViewById(R.id.id_tv_title);
        subtitleView = findViewById(R.id.id_tv_subtitle);
        leftButton = findViewById(R.id.id_tv_left_btn);
        rightButton = findViewById(R.id.id_tv_right_btn);

        // With no settings, the views keep their layout defaults, but the buttons are still wired.
        if (dialogData != null) {
            /*标题设置*/
            if (dialogData.isShowTitle() && !StringUtils.isEmptyOrNull(dialogData.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(dialogData.getTitle());
            } else titleView.setVisibility(View.GONE);

            /*副标题设置*/
            if (dialogData.isShowSubtitle() && !StringUtils.isEmptyOrNull(dialogData.getSubtitle())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(dialogData.getSubtitle());
            } else subtitleView.setVisibility(View.GONE);

            leftButton.setText(dialogData.getLeftBtnText());
            rightButton.setText(dialogData.getRightBtnText());

            // Colour strings must be in a form Color.parseColor accepts, such as "#FF3366", or it
            // throws IllegalArgumentException. An empty or null colour keeps the layout colour.
            if (!StringUtils.isEmptyOrNull(dialogData.getLeftBtnColor()))
                leftButton.setTextColor(Color.parseColor(dialogData.getLeftBtnColor()));
            if (!StringUtils.isEmptyOrNull(dialogData.getRightBtnColor()))
                rightButton.setTextColor(Color.parseColor(dialogData.getRightBtnColor()));
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null-checked, so passing null gives buttons that do nothing.
                if (listener != null)
                    listener.onLeftButtonClick(FlowersCommonDoubleBtnDialog.this);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRightButtonClick(FlowersCommonDoubleBtnDialog.this);
            }
        });
    }

    /**
     * Both methods receive the dialog itself, so the caller can dismiss or reuse it.
     */
    public interface DoubleBtnClickListener {
        void onRightButtonClick(FlowersBaseDialog dialog);

        void onLeftButtonClick(FlowersBaseDialog dialog);
    }
}
