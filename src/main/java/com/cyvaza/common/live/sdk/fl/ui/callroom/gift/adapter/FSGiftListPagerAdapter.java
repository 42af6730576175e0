/*
 * Splits the gift list into ViewPager pages and builds one CommonGiftItemAdapter per page. The
 * GIFT type reads its list and count from GiftSelector, and every other type reads them from
 * GiftSelectionManager. createItemAdapter passes the page index to getPageItems to take that
 * page's slice, and getCount derives the number of pages from the same source's count and the
 * inherited pageSize.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.gift.adapter;

import android.util.Log;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.panel.panels.common.adapter.CommonGiftItemAdapter;
import com.cyvaza.common.live.sdk.panel.panels.common.adapter.CommonGiftListPagerAdapter;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;

import app.live.gift.selection.GiftSelector;
import app.live.panel.gift.manager.GiftSelectionManager;

/**
 * 直播间-礼物-分页器适配器
 */

public class FSGiftListPagerAdapter extends CommonGiftListPagerAdapter {

    private static final String TAG = "FSGiftListPagerAdapter";

    public FSGiftListPagerAdapter(MageFragment fragment, GiftType giftType) {
        super(fragment, giftType);
    }

    @Override
    public CommonGiftItemAdapter createItemAdapter(int position) {
        CommonGiftItemAdapter adapter = null;

        // This is the same type test getCount uses to pick its source, so the page count and the
        // page contents come from one list.
        if (GiftType.GIFT == giftType) {
            adapter = new CommonGiftItemAdapter(fragment, this, getPageItems(position, GiftSelector.getInstance().getGiftList()), giftType);
            return adapter;
        } else {
            adapter = new CommonGiftItemAdapter(fragment, this, getPageItems(position, GiftSelectionManager.getInstance().getGiftList()), giftType);
            return adapter;
        }

    }

    @Override
    public int getCount() {
        if (giftType == GiftType.GIFT) {
            // Rounds up to whole pages: 17 gifts with pageSize 8 give 2 + 1 = 3 pages, 16 give
            // exactly 2, and no gifts give 0 pages.
            int size = GiftSelector.getInstance().getGiftCount() / pageSize + (GiftSelector.getInstance().getGiftCount() % pageSize > 0 ? 1 : 0);
            Log.d(TAG, "getCount" +" " +" type-->"+ giftType.getLabel()+"  size-->"+ size);
            return size;
        } else {
            int size = GiftSelectionManager.getInstance().getGiftCount() / pageSize + (GiftSelectionManager.getInstance().getGiftCount() % pageSize > 0 ? 1 : 0);
            Log.d(TAG, "getCount" +" " +" type-->"+ giftType.getLabel()+"  size-->"+ size);
            return size;
        }

    }
}
