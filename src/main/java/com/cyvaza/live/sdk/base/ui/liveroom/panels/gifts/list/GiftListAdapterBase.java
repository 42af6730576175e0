package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.GiftPanelItem;

/**
 * A page of the gift panel for one gift type (the room's gifts or the backpack): a pager of gift
 * grids (LiveUICommonGiftListPagerAdapter) over GiftManager's or BackpackGiftManager's list.
 */
public class GiftListAdapterBase extends GiftPanelItem {

    private final LiveRoomBaseFragment fragment;
    private final GiftType giftType;
    private ViewPager pager;
    private LiveUICommonGiftListPagerAdapter adapter;

    public GiftListAdapterBase(LiveRoomBaseFragment fragment, GiftType giftType) {
        this.fragment = fragment;
        this.giftType = giftType;
    }

    public GiftType getGiftType() {
        return giftType;
    }

    public LiveUICommonGiftListPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getView() {
        if (pager == null && fragment.getContext() != null) {
            pager = new ViewPager(fragment.getContext());
            pager.setId(View.generateViewId());
            adapter = new LiveUICommonGiftListPagerAdapter(fragment, giftType);
            pager.setAdapter(adapter);
        }
        return pager;
    }

    @Override
    public CharSequence getTitle() {
        return giftType.getLabel();
    }

    /** The gift list changed: the grids are rebuilt. */
    @Override
    public void onDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.refreshItemAdapters();
        }
    }
}
