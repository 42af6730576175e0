/*
 * Pages the shop gift list from GiftManager into ViewPager pages of eight gifts. Each page is a
 * four-column RecyclerView grid, giving two rows. Page adapters are tracked while their page is
 * alive. notifyAdapters rebinds them in place after a selection, without rebuilding any pages.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.list;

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

public class LiveUIHNGiftListPagerAdapter extends PagerAdapter {

    // 每个页面有多少个礼物item
    private int pageSize = 8;

    MageFragment fragment;

    /**
     * Holds one adapter per live page; entries are added on instantiate and removed on destroy,
     * and notifyAdapters walks them.
     */
    private ArrayList<LiveUIHNGiftItemAdapter> itemAdapters = new ArrayList<>();

    public LiveUIHNGiftListPagerAdapter(MageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // 8个是一个页面,获取所有的页面
        return (GiftManager.getInstance().getGiftCount() / pageSize + (GiftManager.getInstance().getGiftCount() % pageSize > 0 ? 1 : 0));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        RecyclerView recyclerView = new RecyclerView(fragment.getContext());

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        GridLayoutManager layoutManager = new GridLayoutManager(fragment.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);

        // 从物品中获取这8个物品
        LiveUIHNGiftItemAdapter adapter = new LiveUIHNGiftItemAdapter(fragment, this, pageItems(position, GiftManager.getInstance().getGifts()));

        recyclerView.setAdapter(adapter);

        // 记录每个page里都有哪些adapter
        // 后面更新的时候就可以直接遍历全部更新
        itemAdapters.add(adapter);

        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Drops the destroyed page's adapter, so later refreshes only touch pages still shown.
        itemAdapters.remove(((RecyclerView) object).getAdapter());
    }

    // 选择当前页大礼物
    private List<LiveRoomGiftBean> pageItems(int index, List<LiveRoomGiftBean> datas) {
        int start = index * pageSize;
        // The end is clamped to the list size. For example, page 1 of 9 gifts takes start 8, end
        // 16 clamped to 9, so one gift.
        int end = (index + 1) * pageSize;

        if (end > datas.size()) {
            end = datas.size();
        }

        return datas.subList(start, end);
    }

    /**
     * 刷新所有的适配器
     */
    public void notifyAdapters() {
        // Only pages the ViewPager currently holds are refreshed; pages created later bind fresh
        // data anyway.
        for (int i = 0; i < itemAdapters.size(); i++) {
            itemAdapters.get(i).notifyDataSetChanged();
        }
    }
}
