/*
 * Lists adverts in a RecyclerView inside an activity, choosing a view holder layout from each
 * advert's showType. getItemViewType passes showType straight through, onCreateViewHolder maps it
 * to an image, text, web or pinned-message holder, and onBindViewHolder hands the advert to that
 * holder. openItem and openItemIfClickable let the host forward clicks and exposure to
 * AdvertClickHandler by position.
 */
package com.cyvaza.live.sdk.base.ui.advert.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;
import com.cyvaza.live.sdk.base.ui.advert.handler.AdvertClickHandler;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUIAdvertViewHolderForActivity;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUIImageViewHolderForActivity;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUIMsgTopHolderForActivity;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUITextViewHolderForActivity;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUIWebViewHolderForActivity;

import java.util.ArrayList;

/**
 * 广告条列表适配器
 * 布局：图片布局、文字布局、网页布局、置顶消息布局
 */
public class LiveUIBillBoardLayoutAdapterForActivity extends MageAdapterForActivity<LiveUIAdvert> {

    private static final String TAG = "LiveUIBillBoardLayoutAd"
            + "apterForActivity";

    public LiveUIBillBoardLayoutAdapterForActivity(@NonNull Activity activity) {
        super(activity);
    }

    public LiveUIBillBoardLayoutAdapterForActivity(@NonNull Activity activity, @NonNull ArrayList<LiveUIAdvert> advertShadeArrayList) {
        super(activity, advertShadeArrayList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LiveUIAdvertViewHolderForActivity<AppCompatActivity, LiveUIAdvert> viewHolder = null;

        // viewType is the advert's showType, taken from getItemViewType.
        switch (viewType) {

            // 图片广告布局，包括动态图广告与静态图广告
            case 1:
            // Types 1 and 4 share one holder, so static and animated ads use the same layout.
            case 4: {
                View view = inflateView(viewGroup, LiveUIImageViewHolderForActivity.LAYOUT_ID);
                viewHolder = new LiveUIImageViewHolderForActivity(activity, view);
                break;
            }

            // 文字广告布局
            case 2: {
                View view = inflateView(viewGroup, LiveUITextViewHolderForActivity.LAYOUT_ID);
                viewHolder = new LiveUITextViewHolderForActivity(activity, view);
                break;
            }

            // 网页广告布局
            case 3: {
                View view = inflateView(viewGroup, LiveUIWebViewHolderForActivity.LAYOUT_ID);
                viewHolder = new LiveUIWebViewHolderForActivity(activity, view);
                break;
            }

            /**
             * 置顶消息布局
             */
            case 60: {

                View view = inflateView(viewGroup, LiveUIMsgTopHolderForActivity.LAYOUT_ID);
                viewHolder = new LiveUIMsgTopHolderForActivity(activity, view);

                break;
            }

            // 其他类型没有对应布局
            default: {
                // Any showType other than 1, 2, 3, 4 or 60 gets no holder.
                viewHolder = null;
                break;
            }

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder this adapter creates is cast to MageViewHolderForActivity here, so each
        // holder class has to be one.
        MageViewHolderForActivity holder = (MageViewHolderForActivity) viewHolder;
        holder.setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw showType is the view type, so adverts of the same type reuse each other's
        // recycled holders.
        return ((LiveUIAdvert) getItem(position)).showType;
    }

    /**
     * 点击广告跳转
     */
    public void openItem(int position) {

        // An empty list returns before any lookup.
        if (items.size() < 1) {
            return;
        }

        // Positions past the end are ignored. With three items, position 3 is greater than 2 and
        // returns.
        if (position > items.size() - 1) {
            return;
        }

        // The activity is passed to the handler; the fragment adapter calls
        // onAdvertClickedInFragment instead.
        AdvertClickHandler.onAdvertClicked(items.get(position), getActivity());

    }

    public void openItemIfClickable(int position) {

        // The position is used without a bounds check, so it must lie inside items.
        LiveUIAdvert item = items.get(position);
        // Only adverts whose visible flag is false are reported through onAdvertShown; visible
        // ones cause no call.
        if (!item.visible) {
            AdvertClickHandler.onAdvertShown(items.get(position), getActivity());
        }
    }

}
