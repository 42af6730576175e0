/*
 * Shows one pay product as a grid cell with its name, price text and an optional badge, styled by
 * whether it is selected. A tap either selects the product on the panel or, for a product that
 * cannot be paid, shows its pay description and closes the panel. findViews wires the views and
 * the click listener once, and loadData repaints the cell from the bound bean.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.common.live.sdk.base.R;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import app.util.StringUtils;

import app.live.barrage.ThrottleClickListener;

import live.ui.LiveUiSdk;

/**
 * 直播间拦截器，PayProductBean的ViewHolder
 */
public class LiveRechargeItemViewHolder extends MageViewHolderForActivity<Activity, PayProductBean> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.app_common_item_live_room_charge_panel_product;

    private LiveRechargePanel panel;

    private TextView tvName, tvPrice, tvTag;

    public LiveRechargeItemViewHolder(@NonNull Activity activity, @NonNull View itemView, LiveRechargePanel panel) {
        super(activity, itemView);
        this.panel = panel;
    }

    @Override
    public void findViews() {
        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        tvTag = findViewById(R.id.tv_tag);

        // Taps go through a ThrottleClickListener that wraps this holder and calls back into
        // onClick.
        getItemView().setOnClickListener(new ThrottleClickListener(this));
    }

    @Override
    public void loadData() {
        tvName.setText(getData().getName());
        tvPrice.setText(getData().getTag());

        if (!StringUtils.isEmptyOrNull(getData().getBadge())) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(getData().getBadge());
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so cells with and without a
            // badge keep the same layout.
            tvTag.setVisibility(View.INVISIBLE);
        }

        // Colours and background are set in both branches because a recycled holder otherwise
        // keeps whatever the previous product left.
        if (getData().isSelected()) {

            tvName.setTextColor(Color.WHITE);
            tvPrice.setTextColor(Color.WHITE);
            getItemView().setBackgroundResource(R.drawable.app_common_bg_live_room_product_selected);
        } else {
            tvName.setTextColor(getColor(R.color.color_009CEB));
            tvPrice.setTextColor(getColor(R.color.color_32C2FF));
            getItemView().setBackgroundResource(R.drawable.app_common_bg_live_room_product_unselected);
        }
    }

    @Override
    public void onClick(View view) {

        // 可支付
        if (getData().isEnabled()) {
            // getAdapterPosition is the index within this page's adapter, not within the full
            // product list; for example, the second cell on page 2 gives 1.
            panel.selectPayProduct(getAdapterPosition(), getData());
        }
        // 不可支付
        else {
            LiveUiSdk.getInstance().getPageListener().showPayDesc(getActivity(), getData().getPayDesc());
            panel.dismiss();
        }

    }

}
