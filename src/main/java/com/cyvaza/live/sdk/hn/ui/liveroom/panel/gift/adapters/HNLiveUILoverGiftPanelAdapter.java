/*
 * Builds a one-page gift panel whose page list is cleared and given a single LoverGiftItem page
 * bound to the fragment; the second constructor also passes a certificate gift panel to that page.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.adapters;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseGiftPanelAdapter;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.HNLiveUILoverCertGiftPanel;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.lover.LoverGiftItem;

/**
 * 赠送密友的礼物
 */
public class HNLiveUILoverGiftPanelAdapter extends LiveUIBaseGiftPanelAdapter {

    public HNLiveUILoverGiftPanelAdapter(LiveRoomBaseFragment fragment, boolean useNewGiftUI) {
        this.pages.clear();

        this.pages.add(new LoverGiftItem(fragment));
    }

    /**
     * Same single page as the first constructor, except that the page also receives the
     * certificate gift panel.
     */
    public HNLiveUILoverGiftPanelAdapter(LiveRoomBaseFragment fragment, HNLiveUILoverCertGiftPanel certGiftPanel, boolean useNewGiftUI) {
        this.pages.clear();

        this.pages.add(new LoverGiftItem(fragment, certGiftPanel));
    }
}
