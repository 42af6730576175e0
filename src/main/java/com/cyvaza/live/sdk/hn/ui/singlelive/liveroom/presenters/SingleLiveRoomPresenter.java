package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.presenters;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.panel.gift.adapter.SingleLiveUIViewerGiftPanel;

/**
 * The single-anchor room's controller the room page makes (HNSingleLiveRoomFragment): enters the
 * room, keeps its users and mic.
 */
public class SingleLiveRoomPresenter extends SingleRoomUserPresenter {

    public SingleLiveRoomPresenter(LiveRoomHost host) {
        super(host);
    }

    /** The gift button opens the single room's own viewer gift panel. */
    @Override
    public boolean isGiftPanelEnabled() {
        return true;
    }

    @Override
    protected LiveUIBaseViewerGiftPanel createViewerGiftPanel(LiveRoomBaseFragment fragment) {
        return new SingleLiveUIViewerGiftPanel(fragment);
    }
}
