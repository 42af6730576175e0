package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;

/**
 * What a room page holds of its room (getLiveRoomManager): the controller, once the page made it
 * (after the permissions were granted), else null.
 */
public class LiveRoomManager {

    private final LiveRoomHost host;

    public LiveRoomManager(LiveRoomHost host) {
        this.host = host;
    }

    /** Gathers the room snapshots that go with a report. */
    public com.cyvaza.live.sdk.base.ui.liveroom.component.report.ReportListLoader getReportLoader() {
        return new com.cyvaza.live.sdk.base.ui.liveroom.component.report.ReportListLoader(host);
    }

    public LiveRoomContext getLiveController() {
        return host == null ? null : host.getLiveController();
    }

    /** getController, under the name the seven-person rooms use. */
    public LiveRoomController getRoomController() {
        return getController();
    }

    /** The controller as the driver of the room's media engine, under the seven-person fun room's name. */
    public com.cyvaza.live.sdk.engine.controller.EngineController getEngineController() {
        return getController();
    }

    public LiveRoomController getController() {
        LiveRoomContext c = getLiveController();
        return c instanceof LiveRoomController ? (LiveRoomController) c : null;
    }

    // ---- the room, through its controller (the CS single room asks its presenter for these) ----

    /** The room shown (null before the controller is made). */
    public LiveRoomInfo getLiveRoom() {
        LiveRoomContext c = getLiveController();
        return c == null ? null : c.getRoomInfo();
    }

    /** Whether the user is the room's anchor. */
    public boolean isHost() {
        LiveRoomContext c = getLiveController();
        return c != null && c.isAnchor();
    }

    public boolean isOnMic(String userId) {
        LiveRoomContext c = getLiveController();
        return c != null && c.isOnMic(userId);
    }

    public void leaveRoom(boolean finish) {
        LiveRoomContext c = getLiveController();
        if (c != null) c.leaveRoom(finish);
    }

    public void onForceOffline() {
        LiveRoomContext c = getLiveController();
        if (c != null) c.onForceOffline();
    }

    /** The room was built with these parameters in this view: enter it (the room and role the page opened with). */
    public void initRoom(com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams params, android.view.View container) {
        LiveRoomContext c = getLiveController();
        if (c != null && host != null) c.enterRoom(host.getRoomId(), host.isAnchorEnter());
    }
}
