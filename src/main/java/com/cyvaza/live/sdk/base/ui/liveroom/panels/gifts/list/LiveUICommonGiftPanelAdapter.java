/*
 * Builds the gift panel with two pages, the gift list first and the backpack second, each a
 * GiftListAdapterBase tied to the same fragment.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseGiftPanelAdapter;

/**
 * 描述：礼物列表pager adapter
 */
public class LiveUICommonGiftPanelAdapter extends LiveUIBaseGiftPanelAdapter {

    /**
     * 创建面板的列表的构造函数
     */
    public LiveUICommonGiftPanelAdapter(LiveRoomBaseFragment fragment, boolean isSender) {
        super();
        // Throws away anything the base constructor put in pages, so these two are the only pages.
        this.pages.clear();
        this.pages.add(new GiftListAdapterBase(fragment, GiftType.GIFT));
        this.pages.add(new GiftListAdapterBase(fragment, GiftType.BACKPACK));
    }
}
