/*
 * Binds one page's slice of recharge products into a RecyclerView. Each holder gets the shared
 * LiveRechargePanel so that item clicks can reach it.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForActivity;

import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import java.util.List;

public class LiveRechargeItemAdapter extends MageAdapterForActivity<PayProductBean> {

    /**
     * This is the per-page sub-list passed in by LiveRechargePagerAdapter, so positions here are
     * indexes within one page.
     */
    List<PayProductBean> products;
    LiveRechargePanel panel;

    public LiveRechargeItemAdapter(@NonNull Activity activity, List<PayProductBean> products, LiveRechargePanel panel) {
        super(activity);
        this.products = products;
        this.panel = panel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflateView(parent, LiveRechargeItemViewHolder.LAYOUT_ID);
        // The panel is passed on so the holder can call selectProduct or dismiss on click.
        LiveRechargeItemViewHolder holder = new LiveRechargeItemViewHolder(getActivity(), v, panel);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((LiveRechargeItemViewHolder) holder).setData(products.get(position));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
