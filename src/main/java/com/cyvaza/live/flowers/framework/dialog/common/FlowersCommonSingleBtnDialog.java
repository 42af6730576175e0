/*
 * Shows a dialog with a title, subtitle and one button, filled from an ExtraSettingsBuilder.
 * onCreate sets the layout, then initViews sizes the card, applies the texts and colour, and wires
 * the button to SingleBtnClickListener. The listener gets the dialog and decides whether to close
 * it.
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

import flower.dialog.options.ExtraSettingsBuilder;

/**
 * 默认的带单按钮的对话框
 */
public class FlowersCommonSingleBtnDialog extends FlowersBaseDialog {
    private Activity activity;
    private ExtraSettingsBuilder dialogData;
    private TextView titleView;
    private TextView subtitleView;
    private TextView button;
    private SingleBtnClickListener listener;

    public FlowersCommonSingleBtnDialog(Activity activity, ExtraSettingsBuilder dialogData, SingleBtnClickListener listener) {
        super(activity);
        this.activity = activity;
        this.dialogData = dialogData;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views, so it can only run after setContentView.
        setContentView(R.layout.ff_dialog_comp_common_single_btn_dialog);
        initViews();
    }

    private void initViews() {
        ConstraintLayout rootLayout = findViewById(R.id.id_cl_common_single_btn_root);
        ViewGroup.LayoutParams rootLP = rootLayout.getLayoutParams();
        // The card width is 271dp converted to pixels, and the height wraps the content.
        rootLP.width = DensityUtils.dpToPx(activity, 271);
        rootLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(rootLP);

        titleView = findViewById(R.id.id_tv_title);
        subtitleView = findViewById(R.id.id_tv_subtitle);
        button = findViewById(R.id.id_tv_btn);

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

            // The button text is set even when empty, unlike the title and subtitle, which are
            // hidden instead.
            button.setText(dialogData.getBtnText());

            // The colour must parse with Color.parseColor, for example "#333333". A null or empty
            // colour keeps the layout colour.
            if (!StringUtils.isEmptyOrNull(dialogData.getBtnColor()))
                button.setTextColor(Color.parseColor(dialogData.getBtnColor()));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, the button still shows but does nothing on click.
                if (listener != null)
                    listener.onButtonClick(FlowersCommonSingleBtnDialog.this);
            }
        });

    }

    public interface SingleBtnClickListener {
        void onButtonClick(FlowersBaseDialog dialog);
    }
}
