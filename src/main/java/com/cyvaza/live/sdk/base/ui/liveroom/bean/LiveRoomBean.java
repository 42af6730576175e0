package com.cyvaza.live.sdk.base.ui.liveroom.bean;

/**
 * A room's enter data (hylive/room/enter) as the CS single room is told of it (onRoomEntered).
 */
public class LiveRoomBean {

    private final LiveRoomEnterBean enterBean;

    public LiveRoomBean(LiveRoomEnterBean enterBean) {
        this.enterBean = enterBean;
    }

    /** The enter answer itself (null when the room was not entered through LIVE-API). */
    public LiveRoomEnterBean getEnterBean() {
        return enterBean;
    }
}
