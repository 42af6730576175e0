/*
 * Renders one recharge product tile and handles taps on it. findViews resolves the three text
 * views and installs the click listener, and loadData paints name, price, tag and the selected or
 * unselected style from the bound PayProductBean. A tap either asks the panel to select the
 * product, or opens the product's redirect URL through the SDK's URL handler and closes the panel.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;
import com.cyvaza.live.sdk.base.ui.widget.RechargeItemClickListener;

public class LiveRechargeItemViewHolder extends MageViewHolderForActivity<Activity, PayProductBean> implements View.OnClickListener {

    /**
     * LiveRechargeItemAdapter inflates this layout before building each holder.
     */
    public static final int LAYOUT_ID = R.layout.live_ui_base_live_room_panel_recharge_item;

    private TextView tvName;
    private TextView tvPrice;
    private TextView tvTag;
    private LiveRechargePanel panel;

    public LiveRechargeItemViewHolder(@NonNull Activity contextT, @NonNull View itemView,LiveRechargePanel panel) {
        super(contextT, itemView);
        this.panel = panel;
    }

    @Override
    public void loadData() {
        tvName.setText(getData().getName());
        tvPrice.setText(getData().getPriceText());

        if (StringUtils.isEmpty(getData().getTag())) {
            // INVISIBLE rather than GONE keeps the tag's space, so tiles with and without a tag
            // keep the same layout.
            tvTag.setVisibility(View.INVISIBLE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(getData().getTag());
        }

        // Both branches set the text colors and the background, so a recycled holder never keeps
        // the previous product's selected look.
        if (getData().isSelected()) {
            tvName.setTextColor(Color.WHITE);
            tvPrice.setTextColor(Color.WHITE);
            getItemView().setBackgroundResource(R.drawable.live_ui_base_shape_recharge_selected_bg);
        } else {
            tvName.setTextColor(getColor(R.color.live_ui_base_color_AF7E55));
            tvPrice.setTextColor(getColor(R.color.live_ui_base_color_5D85DB));
            getItemView().setBackgroundResource(R.drawable.live_ui_base_shape_recharge_bg);
        }
    }

    @Override
    public void findViews() {
        tvName = (TextView) findViewById(R.id.live_ui_base_tv_name);
        tvPrice = (TextView) findViewById(R.id.live_ui_base_tv_price);
        tvTag = (TextView) findViewById(R.id.live_ui_base_tv_tag);
        // The holder is wrapped in a RechargeItemClickListener instead of being set as the
        // listener directly.
        getItemView().setOnClickListener(new RechargeItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition is the index within this page's slice, not within the full product
        // list; for example, the eighth product, on the second page of six, is passed as 1.
        if (getData().isMultiPay()) {
            panel.selectProduct(getAdapterPosition(), getData());
        } else {
            // Single-pay products skip selection: the redirect URL is handed to the SDK's URL
            // handler, then the panel is dismissed.
            LiveSdkManager.getInstance().getUrlHandler().handleUrl((Context) getActivity(), getData().getRedirectUrl());
            panel.dismiss();
        }
    }
}
