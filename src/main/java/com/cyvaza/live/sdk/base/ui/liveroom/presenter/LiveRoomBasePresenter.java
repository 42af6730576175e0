package com.cyvaza.live.sdk.base.ui.liveroom.presenter;

import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomManager;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;

/**
 * A room's presenter (the room controller, LiveRoomContext, is one): what a page holds of its
 * room once the controller is made, so the page's getPresenter() may hand out the controller itself.
 */
public abstract class LiveRoomBasePresenter extends LiveRoomManager {

    public LiveRoomBasePresenter(LiveRoomHost host) {
        super(host);
    }
}
