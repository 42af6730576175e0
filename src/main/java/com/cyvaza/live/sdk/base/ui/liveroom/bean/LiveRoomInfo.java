package com.cyvaza.live.sdk.base.ui.liveroom.bean;

/**
 * All of a room's enter data, as the CS single room's panels are told of it (onPanelInfo).
 */
public class LiveRoomInfo extends LiveRoomBean {

    public LiveRoomInfo(LiveRoomEnterBean enterBean) {
        super(enterBean);
    }
}
