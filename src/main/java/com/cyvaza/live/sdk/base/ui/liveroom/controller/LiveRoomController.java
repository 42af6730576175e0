package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;

/**
 * The room controller the room kinds extend (RoomUserPresenter in the matchmaker room): the
 * LiveRoomContext engine under the name those rooms use.
 */
public class LiveRoomController extends LiveRoomContext {

    public LiveRoomController(LiveRoomHost host) {
        super(host);
    }
}
