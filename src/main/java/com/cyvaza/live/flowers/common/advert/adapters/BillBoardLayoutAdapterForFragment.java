/*
 * Performs the same view-type dispatch and by-index reporting as the activity version, but for a
 * Fragment host. Holders receive the fragment, reports go through the fragment or its context, and
 * a compact flag given at construction is passed on to the image holders. As in the activity
 * version, reportExposure sends a click report, while reportClick and onItemShown send exposure
 * reports and skip closed ads.
 */
package com.cyvaza.live.flowers.common.advert.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;
import com.cyvaza.live.flowers.common.advert.viewholders.AdvertViewHolderForFragment;
import com.cyvaza.live.flowers.common.advert.viewholders.ImageViewHolderForFragment;
import com.cyvaza.live.flowers.common.advert.viewholders.MsgTopHolderForFragment;
import com.cyvaza.live.flowers.common.advert.viewholders.TextViewHolderForFragment;
import com.cyvaza.live.flowers.common.advert.viewholders.WebViewHolderForFragment;

import app.live.advert.presenter.AdvertReportPresenter;

import java.util.ArrayList;

public class BillBoardLayoutAdapterForFragment extends MageAdapterForFragment<AdvertBean> {

    private static final String TAG = "HWBillBoardLayoutAdapterForFragment";

    // 传给图片ViewHolder的标志
    private boolean compact;

    public BillBoardLayoutAdapterForFragment(@NonNull Fragment fragment, boolean compact) {
        super(fragment);
        // Stored once and read only in onCreateViewHolder for types 1 and 4; holders already
        // created keep the value they were given.
        this.compact = compact;
    }

    public BillBoardLayoutAdapterForFragment(@NonNull Fragment fragment, @NonNull ArrayList<AdvertBean> dataList, boolean compact) {
        super(fragment, dataList);
        this.compact = compact;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw showType doubles as the view type.
        return getItem(position).showType;
    }

    // 点击
    public void reportExposure(int index) {
        // Returns on an empty list or an index past the end, then reports a click through the
        // fragment; with two items, index 2 is ignored.
        if (items.size() < 1) return;
        if (index > items.size() -1) return;

        AdvertReportPresenter.reportClickFromFragment(items.get(index), getFragment());
    }


    // 曝光
    public void reportClick(int index) {
        // Both bounds are checked and closed ads are skipped before the exposure report, which
        // takes the fragment's context rather than the fragment itself.
        if (index < 0) return;
        if (index >= items.size()) return;
        if (items.get(index).closed) return;

        AdvertReportPresenter.reportShow(items.get(index), getFragment().getContext());
    }

    /**
     * 轮播到某一项时调用：上报该项的曝光
     */
    public void onItemShown(int index) {
        // Called when the carousel shows an item; it reports exposure through reportClick.
        reportClick(index);
    }

    /**
     * Binding casts to the fragment framework holder and passes it the item at this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MageViewHolderForFragment) holder).setData(items.get(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AdvertViewHolderForFragment<Fragment, AdvertBean> holder = null;

        switch (viewType) {
            case 60:
                holder = new MsgTopHolderForFragment(fragment, createItemView(parent, MsgTopHolderForFragment.LAYOUT_ID));
                break;
            case 1:
                // Only the image holders take compact; type 4 shares this holder and its layout,
                // so both types get the same flag.
                holder = new ImageViewHolderForFragment(fragment, createItemView(parent, ImageViewHolderForFragment.LAYOUT_ID), compact);
                break;
            case 2:
                holder = new TextViewHolderForFragment(fragment, createItemView(parent, TextViewHolderForFragment.LAYOUT_ID));
                break;
            case 3:
                holder = new WebViewHolderForFragment(fragment, createItemView(parent, WebViewHolderForFragment.LAYOUT_ID));
                break;
            case 4:
                holder = new ImageViewHolderForFragment(fragment, createItemView(parent, ImageViewHolderForFragment.LAYOUT_ID), compact);
                break;
        }

        return holder;
    }
}
