/*
 * A GiftListAdapterBase fixed to the BACKPACK gift type, so its pager, grids and tab title all
 * come from that type.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.backpack;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftListAdapterBase;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftType;

/**
 * The gift panel's page of the user's backpack.
 */
public class BackpackPage extends GiftListAdapterBase {

    public BackpackPage(LiveRoomBaseFragment fragment) {
        super(fragment, GiftType.BACKPACK);
    }
}
