package com.cyvaza.live.sdk.base.ui.liveroom.presenter.module;

import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;

/**
 * The room snapshots of a report (component.report.ReportListLoader), under the name and method
 * (loadReportList) the room's report dialog uses.
 */
public class ReportListLoader extends com.cyvaza.live.sdk.base.ui.liveroom.component.report.ReportListLoader {

    public ReportListLoader(LiveRoomHost host) {
        super(host);
    }

    public void loadReportList(ListCallback callback) {
        loadReports(callback);
    }
}
