/*
 * Backs one pager page of the recharge panel as a RecyclerView adapter over that page's products.
 * It creates LiveRechargeItemViewHolder rows and hands each one the panel, so a tap can select a
 * product or close the panel.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForActivity;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import java.util.List;

/**
 * 直播间拦截器，PayProductBean的适配器
 */
public class LiveRechargeItemAdapter extends MageAdapterForActivity<PayProductBean> {

    public List<PayProductBean> products;

    public LiveRechargePanel panel;

    public LiveRechargeItemAdapter(@NonNull Activity activity, List<PayProductBean> products, LiveRechargePanel panel) {
        super(activity);
        this.products = products;
        this.panel = panel;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only source of holders and creates only
        // this type.
        LiveRechargeItemViewHolder vh = (LiveRechargeItemViewHolder) holder;
        vh.setData(products.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, LiveRechargeItemViewHolder.LAYOUT_ID);
        // The panel is passed into every row so that a row's click handler can call back into it.
        return new LiveRechargeItemViewHolder(getActivity(), view, panel);
    }

}
