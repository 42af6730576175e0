package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.presenters;

import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;

/**
 * The single-anchor room's controller the room page makes (HNSingleLiveRoomFragment): enters the
 * room, keeps its users and mic.
 */
public class SingleLiveRoomPresenter extends SingleRoomUserPresenter {

    public SingleLiveRoomPresenter(LiveRoomHost host) {
        super(host);
    }
}
