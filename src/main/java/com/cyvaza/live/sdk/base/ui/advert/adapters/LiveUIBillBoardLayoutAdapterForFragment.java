/*
 * Lists adverts in a RecyclerView hosted by a fragment, mapping each advert's showType to a
 * fragment view holder, binding adverts by position and forwarding clicks and exposure to
 * AdvertClickHandler. The autoPlay flag, fixed at construction, goes only to the image holder used
 * for showType 1 and 4. Clicks are handled through the fragment itself, and exposure is reported
 * through the fragment's context.
 */
package com.cyvaza.live.sdk.base.ui.advert.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;
import com.cyvaza.live.sdk.base.ui.advert.handler.AdvertClickHandler;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUIAdvertViewHolderForFragment;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUIImageViewHolderForFragment;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUIMsgTopHolderForFragment;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUITextViewHolderForFragment;
import com.cyvaza.live.sdk.base.ui.advert.viewholders.LiveUIWebViewHolderForFragment;

import java.util.ArrayList;

/**
 * 广告条列表适配器
 * 布局：图片布局、文字布局、网页布局、置顶消息布局
 */
public class LiveUIBillBoardLayoutAdapterForFragment extends MageAdapterForFragment<LiveUIAdvert> {

    private static final String TAG = "LiveUIBillBoardLayoutAd"
            + "apterForFragment";

    /**
     * Set at construction and passed only to LiveUIImageViewHolderForFragment.
     */
    private boolean autoPlay;

    public LiveUIBillBoardLayoutAdapterForFragment(@NonNull Fragment fragment, boolean autoPlay) {
        super(fragment);
        this.autoPlay = autoPlay;
    }

    public LiveUIBillBoardLayoutAdapterForFragment(@NonNull Fragment fragment, @NonNull ArrayList<LiveUIAdvert> advertShadeArrayList, boolean autoPlay) {
        super(fragment, advertShadeArrayList);
        this.autoPlay = autoPlay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LiveUIAdvertViewHolderForFragment<Fragment, LiveUIAdvert> viewHolder = null;

        // viewType is the advert's showType, passed through getItemViewType.
        switch (viewType) {

            // 图片广告布局，包括动态图广告与静态图广告
            case 1:
            case 4: {
                View view = inflateView(viewGroup, LiveUIImageViewHolderForFragment.LAYOUT_ID);
                // Only image holders take autoPlay; text, web and pinned-message holders are built
                // without it.
                viewHolder = new LiveUIImageViewHolderForFragment(fragment, view, autoPlay);
                break;
            }

            // 文字广告布局
            case 2: {
                View view = inflateView(viewGroup, LiveUITextViewHolderForFragment.LAYOUT_ID);
                viewHolder = new LiveUITextViewHolderForFragment(fragment, view);
                break;
            }

            // 网页广告布局
            case 3: {
                View view = inflateView(viewGroup, LiveUIWebViewHolderForFragment.LAYOUT_ID);
                viewHolder = new LiveUIWebViewHolderForFragment(fragment, view);
                break;
            }

            /**
             * 置顶消息布局
             */
            case 60: {

                View view = inflateView(viewGroup, LiveUIMsgTopHolderForFragment.LAYOUT_ID);
                viewHolder = new LiveUIMsgTopHolderForFragment(fragment, view);

                break;
            }

            // 其他类型没有对应布局
            default: {
                // showType values other than 1, 2, 3, 4 and 60 get no holder.
                viewHolder = null;
                break;
            }

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Each created holder is cast to MageViewHolderForFragment so it can receive its advert.
        MageViewHolderForFragment holder = (MageViewHolderForFragment) viewHolder;
        holder.setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Adverts with the same showType share recycled holders.
        return ((LiveUIAdvert) getItem(position)).showType;
    }

    /**
     * 点击广告跳转
     */
    public void openItem(int position) {

        // An empty list has nothing to open.
        if (items.size() < 1) {
            return;
        }

        // With two items, any position above 1 returns without a call.
        if (position > items.size() - 1) {
            return;
        }

        // The fragment, not its activity, is given to the handler.
        AdvertClickHandler.onAdvertClickedInFragment(items.get(position), getFragment());

    }

    public void openItemIfClickable(int position) {

        // The position is used without a bounds check, so it must lie inside items.
        LiveUIAdvert item = items.get(position);
        // Reports exposure only for adverts whose visible flag is false. It uses the fragment's
        // context, which Fragment returns as null while the fragment is not attached.
        if (!item.visible) {
            AdvertClickHandler.onAdvertShown(items.get(position), getFragment().getContext());
        }
    }

}
