/*
 * Builds a full-size ViewPager that shows the gift pages through CSIMCommonGiftListPagerAdapter,
 * and asks GiftDataManager for the gift list as soon as it is created. Each successful load
 * refreshes the pager adapter and then every per-page item adapter. The gifts passed to the
 * callback are not handed to the adapter; it is only told to refresh.
 */
package com.cyvaza.courtship.im.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.courtship.im.gift.GiftDataManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import java.util.List;

/**
 * 描述：私聊礼物面板的内容：礼物分页（每页一个礼物网格）。reload 重新取礼物列表后刷新各页。
 */
public class GiftPanelView {

    private final ABActivity activity;

    private final ViewPager pager;

    private final CSIMCommonGiftListPagerAdapter adapter;

    public GiftPanelView(ABActivity activity) {
        this.activity = activity;
        pager = new ViewPager(activity);
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new CSIMCommonGiftListPagerAdapter(activity);
        pager.setAdapter(adapter);
        // The adapter is already set on the pager here, so the refresh after the first load
        // reaches it.
        reload();
    }

    public View getContentView() {
        return pager;
    }

    /** 重新取礼物列表，取到后刷新分页 */
    public void reload() {
        GiftDataManager.getInstance().load(activity, new GiftDataManager.LoadCallback() {
            @Override
            public void onLoaded(List<LiveRoomGiftBean> gifts) {
                // The page count is refreshed first, then the grids inside the pages.
                adapter.notifyDataSetChanged();
                adapter.refreshAllItemAdapters();
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }
}
