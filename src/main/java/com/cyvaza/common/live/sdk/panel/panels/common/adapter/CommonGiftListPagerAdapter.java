/*
 * Supplies ViewPager pages, each a four-column RecyclerView grid whose adapter a subclass builds
 * for the page position. The pager keeps the adapters of the currently instantiated pages, so a
 * selection change can refresh all of them at once. getPageItems slices the full gift list into
 * pages of pageSize items, which subclasses can pass to their item adapters.
 */
package com.cyvaza.common.live.sdk.panel.panels.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;

import app.core.log.Logger2;

import app.live.panel.gift.model.GiftProp;

import java.util.ArrayList;
import java.util.List;

/**
 * 不同面板下的礼物Pager适配器
 */
public abstract class CommonGiftListPagerAdapter extends PagerAdapter {
    public MageFragment fragment;
    public GiftType giftType;
    /**
     * With four columns per row, 8 items fill two rows per page.
     */
    public int pageSize = 8;
    /**
     * instantiateItem adds an entry and destroyItem removes it.
     */
    private ArrayList<CommonGiftItemAdapter> itemAdapters = new ArrayList<>();  //礼物item适配器的集合

    public CommonGiftListPagerAdapter(MageFragment fragment, GiftType giftType) {
        this.fragment = fragment;
        this.giftType = giftType;
    }

    public abstract CommonGiftItemAdapter createItemAdapter(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(fragment.getContext());
        // Turns off the overscroll effect at the grid's edges.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
//        创建一行放四个item
        GridLayoutManager layoutManager = new GridLayoutManager(fragment.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
//        根据需求创建不同的适配器
        CommonGiftItemAdapter itemAdapter = createItemAdapter(position);  //初始化ItemAdapter
        recyclerView.setAdapter(itemAdapter);
//        打印日志
        Logger2.logDebug("CommonGiftListPagerAdapter", "instantiateItem  type-->" + giftType.getLabel() + "  position-->" + position + "  itemAdapters.size->" + itemAdapters.size());
//        将新adapter加入集合中
        itemAdapters.add(itemAdapter);
        // The page is added to the container here, as PagerAdapter requires, and the RecyclerView
        // itself is returned as the page key.
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;    //返回ViewPager切换的响应界面
    }

    /*
    通知所有适配器更新
     */
    public void notifyAllAdapters() {
        for (int i = 0; i < itemAdapters.size(); i++) {
            itemAdapters.get(i).notifyDataSetChanged(); //逐个更新界面
        }
    }

    public ArrayList<CommonGiftItemAdapter> getItemAdapters() {
        return itemAdapters;
    }

    public List<GiftProp> getPageItems(int pagePosition, List<GiftProp> gifts) {
//        截取当前页的礼物
        int toPosition = Math.min((pagePosition + 1) * pageSize, gifts.size());
        return gifts.subList(pagePosition * pageSize, toPosition);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Logger2.logDebug("CommonGiftListPagerAdapter", "destroyItem  position-->" + position + "  type-->" + giftType.getLabel() + "  itemAdapters.size()-->" + itemAdapters.size());
        // Drops this page's adapter, so notifyAllAdapters no longer reaches a destroyed page.
        itemAdapters.remove(((RecyclerView) object).getAdapter());
        container.removeView((View) object);
    }

    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create all
     * pages, which runs createItemAdapter again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
//                返回POSITION_NONE，刷新时重新创建页面
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the RecyclerView view itself as the key.
        return view == object;
    }
}
