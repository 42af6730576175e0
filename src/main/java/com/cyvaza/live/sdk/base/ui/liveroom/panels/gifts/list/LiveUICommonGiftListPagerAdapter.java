/*
 * Shows a gift catalogue in a ViewPager, eight gifts to a page. The GiftType fixed at construction
 * decides whether the page count and each page's gifts come from GiftManager or
 * BackpackGiftManager. instantiateItem builds a four-column RecyclerView for each page, backed by
 * a LiveUICommonGiftItemAdapter over that page's slice, and keeps the adapter in itemAdapters
 * until destroyItem drops it. Because getItemPosition answers POSITION_NONE, notifyDataSetChanged
 * makes the ViewPager rebuild every page from the managers' current lists.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.sdk.base.ui.liveroom.manager.BackpackGiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：礼物列表的ViewPager适配器。
 */
public class LiveUICommonGiftListPagerAdapter extends PagerAdapter {
    private static final String TAG = "LiveUICommonGiftListPagerAdapter";

    /**
     * 每页送礼物的数量
     */
    private int pageSize = 8;

    /**
     * Gives each page's RecyclerView and grid its Context, and is passed to every item adapter.
     */
    MageFragment fragment;

    /**
     * 礼物列表类型（礼物或背包）
     */
    private GiftType giftType;

    /**
     * 存储所有的item adapter的数组
     */
    private ArrayList<LiveUICommonGiftItemAdapter> itemAdapters = new ArrayList<>();


    public LiveUICommonGiftListPagerAdapter(MageFragment fragment, GiftType giftType) {
        this.fragment = fragment;
        this.giftType = giftType;
    }

    /**
     * Returns the list itself rather than a copy, so callers see adapters being added and removed
     * as pages come and go.
     */
    public ArrayList<LiveUICommonGiftItemAdapter> getItemAdapters() {
        return itemAdapters;
    }

    @Override
    public int getCount() {
        // The page count is rounded up: 17 gifts give 17 / 8 = 2 full pages, and 17 % 8 = 1 adds a
        // third page; 16 gifts give exactly 2 pages, and 0 gifts give none.
        int size = 0;
        if (this.giftType == GiftType.GIFT) {
            // 礼物列表
            size = GiftManager.getInstance().size() / pageSize + (GiftManager.getInstance().size() % pageSize > 0 ? 1 : 0);
            Log.d(TAG, "getCount  type-->" + this.giftType.getLabel() + "  size-->" + size);
        } else {
            // 背包礼物列表
            size = BackpackGiftManager.getInstance().size() / pageSize + (BackpackGiftManager.getInstance().size() % pageSize > 0 ? 1 : 0);
            Log.d(TAG, "getCount  type-->" + this.giftType.getLabel() + "  size-->" + size);
        }
        return size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's RecyclerView as its key, so the key and the view are
        // the same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView giftPagerItemView = new RecyclerView(fragment.getContext());
        giftPagerItemView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With four columns and pageSize 8, each page is laid out as two rows of four.
        giftPagerItemView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 4));
        LiveUICommonGiftItemAdapter itemAdapter = null;
        if (GiftType.GIFT == this.giftType) {
            // 礼物列表
            itemAdapter = new LiveUICommonGiftItemAdapter(fragment, this, getPageGifts(position, GiftManager.getInstance().getGifts()), this.giftType);
        } else {
            // 背包礼物列表
            itemAdapter = new LiveUICommonGiftItemAdapter(fragment, this, getPageGifts(position, BackpackGiftManager.getInstance().getGifts()), this.giftType);
        }
        giftPagerItemView.setAdapter(itemAdapter);
        Log.d(TAG, "instantiateItem  type-->" + this.giftType.getLabel() + "  position-->" + position + "  itemAdapters.size->" + itemAdapters.size());
        // Each live page's adapter is kept here (destroyItem removes it) so refreshItemAdapters can
        // redraw all of them.
        itemAdapters.add(itemAdapter);
        // The page fills the pager in both directions.
        container.addView(giftPagerItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return giftPagerItemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.d(TAG, "destroyItem  position-->" + position + "  type-->" + this.giftType.getLabel() + "  itemAdapters.size()-->" + this.itemAdapters.size());
        container.removeView((View) object);
        // Removes the adapter that instantiateItem set on this RecyclerView, so that
        // refreshItemAdapters only reaches pages that are still attached.
        itemAdapters.remove(((RecyclerView) object).getAdapter());
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as changed makes the ViewPager destroy and re-create all pages
        // after notifyDataSetChanged, so the slices are recomputed when the gift lists change.
        return POSITION_NONE;
    }

    /**
     * 根据当前列表的页码，提取每页应该展示的礼物
     */
    private List<LiveRoomGiftBean> getPageGifts(int position, List<LiveRoomGiftBean> gifts) {
        // For page 2 of 17 gifts, the slice runs from index 16 up to min(24, 17) = 17, which is
        // one gift; subList returns a view over the given list.
        int end = Math.min((position + 1) * pageSize, gifts.size());
        return gifts.subList(position * pageSize, end);
    }

    /**
     * 刷新礼物列表有关的所有数据内容。
     */
    public void refreshItemAdapters() {
        // Only pages that exist now are notified; pages built later read their slice fresh in
        // instantiateItem.
        for (int i = 0; i < itemAdapters.size(); i++) {
            itemAdapters.get(i).notifyDataSetChanged();
        }
    }
}
