/*
 * Holds one process-wide tab list response behind a single eagerly created instance, read and
 * written through synchronized methods so the stored value is never null.
 */
package com.cyvaza.courtship.hnlivelist.data;

import com.cyvaza.courtship.hnlivelist.bean.HNLiveTabListResponse;

/**
 * 描述：直播列表页的共享数据：最近一次取到的页签列表
 */
public class HNLiveRoomManager {

    private static final HNLiveRoomManager INSTANCE = new HNLiveRoomManager();

    private HNLiveTabListResponse tabListResponse = new HNLiveTabListResponse();

    public static HNLiveRoomManager getInstance() {
        return INSTANCE;
    }

    public synchronized HNLiveTabListResponse getTabListResponse() {
        return tabListResponse;
    }

    public synchronized void setTabListResponse(HNLiveTabListResponse response) {
        // A null response is swapped for an empty one, so getTabListResponse callers need no null
        // check.
        this.tabListResponse = response == null ? new HNLiveTabListResponse() : response;
    }
}
