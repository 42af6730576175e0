/*
 * Backs a RecyclerView of ads held in the base class's items list and uses each ad's showType as
 * the view type to pick a view holder: 60 a message-top holder, 1 and 4 an image holder, 2 a text
 * holder and 3 a web holder. Reporting works by index: reportExposure sends a click report, while
 * reportClick and onItemShown send an exposure report unless the ad is closed.
 */
package com.cyvaza.live.flowers.common.advert.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;
import com.cyvaza.live.flowers.common.advert.viewholders.AdvertViewHolderForActivity;
import com.cyvaza.live.flowers.common.advert.viewholders.ImageViewHolderForActivity;
import com.cyvaza.live.flowers.common.advert.viewholders.MsgTopHolderForActivity;
import com.cyvaza.live.flowers.common.advert.viewholders.TextViewHolderForActivity;
import com.cyvaza.live.flowers.common.advert.viewholders.WebViewHolderForActivity;

import app.live.advert.presenter.AdvertReportPresenter;

import java.util.ArrayList;

public class BillBoardLayoutAdapterForActivity extends MageAdapterForActivity<AdvertBean> {

    private static final String TAG = "HWBillBoardLayoutAdapterForActivity";

    public BillBoardLayoutAdapterForActivity(@NonNull Activity activity) {
        super(activity);
    }

    public BillBoardLayoutAdapterForActivity(@NonNull Activity activity, @NonNull ArrayList<AdvertBean> list) {
        super(activity, list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw showType is the view type, so onCreateViewHolder receives it directly.
        return getItem(position).showType;
    }

    // 点击
    public void reportExposure(int index) {
        // Returns on an empty list or an index past the end; with three items, index 3 is ignored
        // and index 2 is reported as a click through the host activity.
        if (items.size() < 1) return;
        if (index > items.size() -1) return;

        AdvertReportPresenter.reportClickFromActivity(items.get(index), getActivity());
    }

    // 曝光
    public void reportClick(int index) {
        // Unlike reportExposure, this checks both bounds and then skips ads marked closed; with
        // three items, -1 and 3 return at once.
        if (index < 0) return;
        if (index >= items.size()) return;

        if (items.get(index).closed) return;

        AdvertReportPresenter.reportShow(items.get(index), getActivity());
    }

    /**
     * 轮播到某一项时调用：上报该项的曝光
     */
    public void onItemShown(int index) {
        // Carousel callback for a newly shown item; it delegates to reportClick, so it sends an
        // exposure report.
        reportClick(index);
    }

    /**
     * Hands the item at this position to the holder through the framework holder type, whichever
     * concrete holder onCreateViewHolder made.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MageViewHolderForActivity) holder).setData(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AdvertViewHolderForActivity<AppCompatActivity, AdvertBean> holder = null;

        switch (viewType) {
            case 60:
                holder = new MsgTopHolderForActivity(activity, createItemView(parent, MsgTopHolderForActivity.LAYOUT_ID));
                break;
            case 1:
                holder = new ImageViewHolderForActivity(activity, createItemView(parent, ImageViewHolderForActivity.LAYOUT_ID));
                break;
            case 2:
                holder = new TextViewHolderForActivity(activity, createItemView(parent, TextViewHolderForActivity.LAYOUT_ID));
                break;
            case 3:
                holder = new WebViewHolderForActivity(activity, createItemView(parent, WebViewHolderForActivity.LAYOUT_ID));
                break;
            // Type 4 reuses the image holder and the layout of type 1.
            case 4:
                holder = new ImageViewHolderForActivity(activity, createItemView(parent, ImageViewHolderForActivity.LAYOUT_ID));
                break;
        }

        return holder;
    }
}
