package com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;

/** The users on the mic of a room came (the room's micUsers), or could not be loaded. */
public interface OnMicDataCallback {

    void onMicDataLoaded(LiveRoomEnterBean liveRoomEnterBean);

    void onLoadFailed(String errorMessage);
}
