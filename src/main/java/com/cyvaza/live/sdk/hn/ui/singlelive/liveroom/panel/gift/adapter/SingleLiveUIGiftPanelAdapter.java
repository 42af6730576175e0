/*
 * Builds the two pages of the single-live gift pager: it first clears any pages the parent
 * constructor added, then adds one list adapter per gift type, so the gift list sits at index 0
 * and the backpack list at index 1.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.panel.gift.adapter;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseGiftPanelAdapter;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftListAdapterBase;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftType;

public class SingleLiveUIGiftPanelAdapter extends LiveUIBaseGiftPanelAdapter{

    public SingleLiveUIGiftPanelAdapter(LiveRoomBaseFragment fragment, boolean isShowUidEdit) {
        super();

        // 清空父类中添加的旧礼物tab页卡
        pages.clear();

        // 创建礼物和背包tab页卡，并缓存起来
        pages.add(new GiftListAdapterBase(fragment, GiftType.GIFT));
        pages.add(new GiftListAdapterBase(fragment, GiftType.BACKPACK));
    }
}
