/*
 * Shows the reward earned by signing in, read from the ItemInfo passed to the constructor. The
 * dialog cannot be cancelled with the back key or by touching outside it, so only the close view
 * dismisses it. When both rewardInfo and activity are set, a non-empty url becomes the title text,
 * and the title field decides how the amount is shown.
 */
package com.cyvaza.live.flowers.framework.element.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.util.StringUtils;

import com.bumptech.glide.Glide;
import flower.model.ItemInfo;

/**
 * 签到成功后弹出的弹窗
 */
public class FSSignInSuccessDialog extends FlowersBaseDialog {

    private ImageView iconView;
    private TextView titleView;
    private TextView amountView;

    private ItemInfo rewardInfo;
    private Activity activity;

    public FSSignInSuccessDialog(Activity context, ItemInfo rewardInfo) {
        super(context);
        this.activity = context;
        this.rewardInfo = rewardInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493210);
        // Both calls are needed: the first blocks cancelling with the back key and the second
        // blocks cancelling by touching outside the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(2131297226).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iconView = findViewById(2131296973);
        titleView = findViewById(2131296972);
        amountView = findViewById(2131296971);
        if (rewardInfo != null && activity != null) {
            if (!StringUtils.isEmptyOrNull(rewardInfo.getUrl())) {
                titleView.setText(rewardInfo.getUrl());
            }
            // An empty title hides both the icon and the amount. A title of "2", compared without
            // regard to case, shows remark with no icon. Any other value shows count, so a count
            // of 3 gives "3", and shows the icon, which is loaded from text only when text is
            // non-empty.
            if (StringUtils.isEmptyOrNull(rewardInfo.getTitle())) {
                iconView.setVisibility(View.GONE);
                amountView.setVisibility(View.GONE);
            } else {
                amountView.setVisibility(View.VISIBLE);

                if ("2".equalsIgnoreCase(rewardInfo.getTitle())) {
                    iconView.setVisibility(View.GONE);
                    amountView.setText("" + rewardInfo.getRemark());

                } else {
                    iconView.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmptyOrNull(rewardInfo.getText())) {
                        Glide.with(activity).load(rewardInfo.getText()).into(iconView);
                    }

                    amountView.setText("" + rewardInfo.getCount());
                }

            }
        }
    }

}
