package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.presenters;

import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.HnLiveRoomPresenter;

/**
 * The controller of the single-anchor room: the room's users and those on its mic, as in the HN
 * room (the gift panels hear its data changes).
 */
public class SingleRoomUserPresenter extends HnLiveRoomPresenter {

    public SingleRoomUserPresenter(LiveRoomHost host) {
        super(host);
    }
}
