/*
 * Splits GiftDataManager's gift list into pages of eight, each shown as a new four-column
 * RecyclerView grid with its own item adapter. Adapters of instantiated pages are kept in a list,
 * so a selection change in any page can rebind every live page through refreshAllItemAdapters.
 */
package com.cyvaza.courtship.im.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.courtship.im.gift.GiftDataManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规礼物列表翻页 pager
 */
public class CSIMCommonGiftListPagerAdapter extends PagerAdapter {

    private static final String TAG = "CSIMCommonGiftListPagerAdapter";

    // 会话 Activity
    private ABActivity activity;

    // 每页显示的礼物数量
    private int pageSize = 8;

    // RecycleView 的 ItemAdapter 缓存列表
    private ArrayList<CSIMCommonGiftItemAdapter> itemAdapters = new ArrayList<>();

    public CSIMCommonGiftListPagerAdapter(ABActivity activity) {
        this.activity = activity;
        itemAdapters.clear();
    }

    public ArrayList<CSIMCommonGiftItemAdapter> getItemAdapters() {
        return itemAdapters;
    }

    @Override
    public int getCount() {
        // Ceiling division by pageSize: 17 gifts give 2 + 1 = 3 pages, 16 give 2, and 0 give none.
        int size = GiftDataManager.getInstance().getGiftCount() / pageSize + (GiftDataManager.getInstance().getGiftCount() % pageSize > 0 ? 1 : 0);
        Log.d(TAG, "getCount  size-->" + size);
        return size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page whenever its own
        // notifyDataSetChanged is called, so pages pick up a changed gift list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.d(TAG, "destroyItem  position-->" + position + "  itemAdapters.size()-->" + itemAdapters.size());
        container.removeView((View) object);
        // Dropping the page's adapter keeps refreshAllItemAdapters from notifying pages that are
        // no longer attached.
        itemAdapters.remove(((RecyclerView) object).getAdapter());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 一行四个
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        // 设置它的Adapter
        CSIMCommonGiftItemAdapter itemAdapter = new CSIMCommonGiftItemAdapter(activity, this, getPageGifts(position, GiftDataManager.getInstance().getGiftList()));
        recyclerView.setAdapter(itemAdapter);
        Log.d(TAG, "instantiateItem  position-->" + position + "  itemAdapters.size->" + itemAdapters.size());
        // The cache keeps the adapters of the pages alive (destroyItem removes them), and
        // refreshAllItemAdapters notifies them all.
        itemAdapters.add(itemAdapter);
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    /**
     * 返回每页条目的数据
     */
    private List<LiveRoomGiftBean> getPageGifts(int page, List<LiveRoomGiftBean> gifts) {
        // With 17 gifts, page 2 takes indices 16 to 17, a single gift; page must satisfy page *
        // pageSize <= size, or subList throws.
        int realEndIndex = Math.min((page + 1) * pageSize, gifts.size());
        List<LiveRoomGiftBean> listChild = gifts.subList(page * pageSize, realEndIndex);
        return listChild;
    }

    /**
     * 所有Recycle列表的Adapter都刷新一下
     */
    public void refreshAllItemAdapters() {
        for (int index = 0; index < itemAdapters.size(); index++) {
            itemAdapters.get(index).notifyDataSetChanged();
        }
    }
}
