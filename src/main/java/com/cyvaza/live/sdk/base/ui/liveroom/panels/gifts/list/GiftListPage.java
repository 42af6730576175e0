package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;

/**
 * The gift panel's page of the room's gifts.
 */
public class GiftListPage extends GiftListAdapterBase {

    public GiftListPage(LiveRoomBaseFragment fragment) {
        super(fragment, GiftType.GIFT);
    }
}
