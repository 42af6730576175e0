/*
 * Pages the gifts held by GiftManager eight at a time, each page a four-column RecyclerView grid
 * backed by its own LiveUIBaseGiftItemAdapter. instantiateItem and destroyItem keep the adapters
 * list matching the pages the ViewPager currently holds. notifyAllAdapters walks that list, so a
 * selection made on one page refreshes every held page. getItemPosition is not overridden, so
 * existing pages keep their original slices, and selection changes only rebind their cells.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格礼物列表分页适配器
 *
 * LiveUIBaseGiftListPagerAdapter
 */
public class LiveUIBaseGiftListPagerAdapter extends PagerAdapter {

    /**
     * 上下文
     */
    MageFragment fragment;

    /**
     * 页面容量
     */
    private int pageSize = 8;

    /**
     * 内存中的适配器列表
     */
    private ArrayList<LiveUIBaseGiftItemAdapter> adapters = new ArrayList<>();

    public LiveUIBaseGiftListPagerAdapter(MageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Ceiling division: 9 gifts give 9/8 = 1, plus 1 for the remainder of 1, so 2 pages; 8
        // gives 1, and 0 gives 0.
        return (GiftManager.getInstance().getGiftCount() / pageSize) +
                (GiftManager.getInstance().getGiftCount() % pageSize > 0 ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(fragment.getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 4));

        // The slice is taken from the manager's list when the page is created.
        LiveUIBaseGiftItemAdapter adapter = new LiveUIBaseGiftItemAdapter(fragment, this, getPageGifts(position, GiftManager.getInstance().getGifts()));
        recyclerView.setAdapter(adapter);
        // Registered so that notifyAllAdapters can reach this page.
        adapters.add(adapter);

        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    /**
     * 获得指定页的礼物列表
     *
     * @param page
     * @return
     */
    private List<LiveRoomGiftBean> getPageGifts(int page, List<LiveRoomGiftBean> gifts) {
        // For page 1 of 9 gifts, the slice runs from 8 to min(16, 9) = 9, a single gift; the last
        // page may hold fewer than pageSize.
        int to = Math.min((page + 1) * pageSize, gifts.size());
        return gifts.subList(page * pageSize, to);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Unregisters the page's adapter, so notifyAllAdapters skips pages the pager has dropped.
        adapters.remove(((RecyclerView) object).getAdapter());
    }

    /**
     * 通知所有适配器，更新界面
     */
    public void notifyAllAdapters() {
        // Only pages the pager still holds are in the list, so destroyed pages are never notified.
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).notifyDataSetChanged();
        }
    }

}
