/*
 * Pages the backpack gift list from BackpackGiftManager into ViewPager pages of eight gifts. Each
 * page is a four-column RecyclerView grid, giving two rows. Pages are built on demand from the
 * manager's current list and are tracked while alive. They are rebuilt on every refresh.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.backpack;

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

public class LiveUIHNBackpackGiftListPagerAdapter extends PagerAdapter {

    // 每个页面有多少个礼物item
    private int pageSize = 8;

    MageFragment fragment;

    /**
     * Holds one adapter per live page; entries are added on instantiate and removed on destroy.
     */
    private ArrayList<LiveUIHNBackpackGiftItemAdapter> itemAdapters = new ArrayList<>();

    public LiveUIHNBackpackGiftListPagerAdapter(MageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // 8个是一个页面,获取所有的页面
        return (BackpackGiftManager.getInstance().getGiftCount() / pageSize + (BackpackGiftManager.getInstance().getGiftCount() % pageSize > 0 ? 1 : 0));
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
        LiveUIHNBackpackGiftItemAdapter adapter = new LiveUIHNBackpackGiftItemAdapter(fragment, this, pageItems(position, BackpackGiftManager.getInstance().getGifts()));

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
        // Drops the destroyed page's adapter so the tracking list only holds live pages.
        itemAdapters.remove(((RecyclerView) object).getAdapter());
    }

    // 选择当前页大礼物
    private List<LiveRoomGiftBean> pageItems(int index, List<LiveRoomGiftBean> datas) {
        int start = index * pageSize;
        // The end is clamped to the list size. For example, page 2 of 17 gifts takes start 16, end
        // 24 clamped to 17, so one gift.
        int end = (index + 1) * pageSize;

        if (end > datas.size()) {
            end = datas.size();
        }

        return datas.subList(start, end);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all pages from fresh
        // manager data.
        return POSITION_NONE;
    }
}
