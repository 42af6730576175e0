/*
 * Shows the result of a user grabbing a red packet, switching one layout between a success state
 * and a failure state based on a RecordInfo. onCreate inflates the layout, initViews caches every
 * view in fields, and then showResult reads sortIndex: 10 shows success and 20 shows failure. Any
 * other sortIndex, or a null info, leaves the layout as it was inflated.
 */
package com.cyvaza.live.flowers.framework.element.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.ui.listener.ClickListener;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import flower.model.RecordInfo;

/*
 * 拉新活动-普通人主动领红包结果弹窗
 */

public class FSRedPacketRainDialog extends FlowersBaseDialog {


    private TextView closeView;
    private RecordInfo info;
    private ImageView backgroundView;
    private TextView titleView;
    private TextView emptyView;
    private LinearLayout contentLayout;
    private TextView amountView;
    private ImageView iconView;
    private TextView tipView;
    private ABUniversalActivity activity;

    public FSRedPacketRainDialog(ABUniversalActivity context, RecordInfo info) {
        super(context);
        this.info = info;
        activity = context;
    }

    /**
     * Must run after initViews, because both show methods use the cached view fields without null
     * checks.
     */
    private void showResult() {
        if (info != null) {
            if (info.getSortIndex() == 10) {
                showSuccess();
            } else if (info.getSortIndex() == 20) {
                showFailure();
            }
        }
    }

    private void initViews() {
        backgroundView = findViewById(2131296948);
        titleView = findViewById(2131296949);

        emptyView = findViewById(2131296946);

        contentLayout = findViewById(2131296944);
        amountView = findViewById(2131296947);
        iconView = findViewById(2131296945);
        tipView = findViewById(2131296950);

        closeView = findViewById(2131296943);
        // Guarded so the dialog still builds when the layout has no close view; in that case
        // nothing dismisses it through this listener.
        if (closeView != null) {
            closeView.setOnClickListener(closeListener);
        }
    }

    /**
     * Failure state: swaps the background and title, hides the reward row and the tip, and shows
     * the empty text in their place.
     */
    private void showFailure() {
        backgroundView.setBackgroundResource(2131231269);
        titleView.setText("很遗憾");
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        emptyView.setText("空空如也");
    }

    /**
     * Success state: level 2 shows remark as the amount with no icon. Any other level shows count
     * as text, so a count of 50 gives "50". It also shows the label image when label is non-empty
     * and the activity is set.
     */
    private void showSuccess() {
        backgroundView.setBackgroundResource(2131231270);
        titleView.setText("恭喜获得");
        contentLayout.setVisibility(View.VISIBLE);
        if (2 == info.getLevel()) {
            amountView.setText(info.getRemark());
            iconView.setVisibility(View.GONE);
        } else {
            amountView.setText(String.valueOf(info.getCount()));
            if (activity != null && !StringUtils.isEmptyOrNull(info.getLabel())) {
                iconView.setVisibility(View.VISIBLE);
                Glide.with(activity).load(info.getLabel()).into(iconView);
            } else {
                iconView.setVisibility(View.GONE);
            }

        }
        emptyView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText("可以去和喜欢的人聊天喽~");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493197);
        initViews();
        showResult();

    }

    /**
     * Dismisses only when the click comes from the close view's id.
     */
    private ClickListener closeListener = new ClickListener() {
        @Override
        public void onViewClicked(View v) {
            if (v.getId() == 2131296943) {
                dismiss();
            }
        }
    };
}
