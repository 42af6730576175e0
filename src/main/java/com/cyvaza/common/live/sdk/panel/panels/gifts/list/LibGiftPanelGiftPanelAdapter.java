/*
 * Builds the gift panel's pages: the GIFT area always, plus a BACKPACK area unless the current
 * module is "my", where only the gift page appears.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.list;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelAdapter;

import gift.ui.area.GiftAreaHolder;
import live.ui.LiveUiSdk;

public class LibGiftPanelGiftPanelAdapter extends LibGiftPanelAdapter {

    public LibGiftPanelGiftPanelAdapter(LiveRoomFragment activity, boolean isPerformance) {
        super();

        // Clearing first guarantees the list holds only the holders added here.
        pages.clear();
        pages.add(new GiftAreaHolder(activity, GiftType.GIFT));
        if (LiveUiSdk.getCurrentModule().equals("my")) {
            return;
        }
        pages.add(new GiftAreaHolder(activity, GiftType.BACKPACK));
    }
}
