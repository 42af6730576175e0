/*
 * Splits the backpack gifts held by BackpackGiftManager into pages of eight and shows each page as
 * a four-column RecyclerView grid inside a ViewPager. Each page gets its own
 * LiveUIBaseBackpackGiftItemAdapter over that page's slice, and the adapter stays in the adapters
 * list while the page exists. Because getItemPosition always answers POSITION_NONE, each
 * notifyDataSetChanged makes the pager drop and re-create its pages. This is how a selection made
 * in one cell reaches all visible pages.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.backpack;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.sdk.base.ui.liveroom.manager.BackpackGiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格礼物列表分页适配器
 */
public class LiveUIBaseBackpackGiftListPagerAdapter extends PagerAdapter {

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
    private ArrayList<LiveUIBaseBackpackGiftItemAdapter> adapters = new ArrayList<>();

    public LiveUIBaseBackpackGiftListPagerAdapter(MageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Ceiling division: 17 gifts give 17/8 = 2, plus 1 for the remainder of 1, so 3 pages; 16
        // gives exactly 2, and 0 gives 0.
        return (BackpackGiftManager.getInstance().getGiftCount() / pageSize) +
                (BackpackGiftManager.getInstance().getGiftCount() % pageSize > 0 ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page gets a fresh grid built in code, not inflated from a layout.
        RecyclerView recyclerView = new RecyclerView(fragment.getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 4));

        // The slice is read from the manager at this moment, so a page shows the gift list as it
        // stands when the page is instantiated.
        LiveUIBaseBackpackGiftItemAdapter adapter = new LiveUIBaseBackpackGiftItemAdapter(fragment, this, getPageGifts(position, BackpackGiftManager.getInstance().getGifts()));
        recyclerView.setAdapter(adapter);
        // Tracked so that destroyItem can remove it again.
        adapters.add(adapter);

        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The RecyclerView itself is the page key, which is why isViewFromObject compares by
        // identity.
        return recyclerView;
    }

    /**
     * 获得指定页的礼物列表
     *
     * @param page
     * @return
     */
    private List<LiveRoomGiftBean> getPageGifts(int page, List<LiveRoomGiftBean> gifts) {
        // For page 2 of 17 gifts, the slice runs from 16 to min(24, 17) = 17, which is one gift;
        // the result is a view over the manager's list, not a copy.
        int to = Math.min((page + 1) * pageSize, gifts.size());
        return gifts.subList(page * pageSize, to);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Removes the adapter added in instantiateItem, so the list holds only pages that are
        // still alive.
        adapters.remove(((RecyclerView) object).getAdapter());
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged rebuilds all pages with the current
        // selection.
        return POSITION_NONE;
    }
}
