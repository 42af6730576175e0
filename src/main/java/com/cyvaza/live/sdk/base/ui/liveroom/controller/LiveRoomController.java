package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;

/**
 * The room controller the room kinds extend (RoomUserPresenter in the matchmaker room): the
 * LiveRoomContext engine under the name those rooms use.
 */
public class LiveRoomController extends LiveRoomContext implements com.cyvaza.live.sdk.engine.controller.EngineController {

    public LiveRoomController(LiveRoomHost host) {
        super(host);
    }

    // ---- under the names the seven-person rooms use ----

    /** The page is in front again (resume). */
    public void resumeRoom() {
        resume();
    }

    /** The page went to the back (pause). */
    public void pauseRoom() {
        pause();
    }

    // ---- under the names the single-anchor room uses ----

    public void resumeLive() {
        resume();
    }

    public void pauseLive() {
        pause();
    }

    /** The room's beauty engine (getEngine). */
    public Object getBeautyEngine() {
        return getEngine();
    }
}
