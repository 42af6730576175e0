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

    public LiveRoomController getController() {
        LiveRoomContext c = getLiveController();
        return c instanceof LiveRoomController ? (LiveRoomController) c : null;
    }
}
