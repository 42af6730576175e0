/*
 * Builds the live room's two-page gift panel by emptying the base panel's page list and adding a
 * gift-list page, then a backpack page, both tied to the fragment.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.adapters;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseGiftPanelAdapter;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftType;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftListAdapterBase;

public class HNLiveUIGiftPanelAdapter extends LiveUIBaseGiftPanelAdapter {

    public HNLiveUIGiftPanelAdapter(LiveRoomBaseFragment fragment, boolean useNewGiftUI) {
        // Clearing first leaves the list holding only the two pages added below, in this order.
        this.pages.clear();
        this.pages.add(new GiftListAdapterBase(fragment, GiftType.GIFT));
        this.pages.add(new GiftListAdapterBase(fragment, GiftType.BACKPACK));
    }
}
