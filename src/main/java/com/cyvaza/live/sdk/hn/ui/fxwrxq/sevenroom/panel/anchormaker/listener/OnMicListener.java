package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.listener;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;

/** The anchor's on-mic page of the Fx seven-person room, as its loader (OnMicLoader) tells it. */
public interface OnMicListener {

    /** The room came anew (or could not be had: then no one): its micUsers are the users on the mic. */
    void showUsers(LiveRoomEnterBean enterBean);

    /** The list was filtered by a keyword (a user id taken off the mic). */
    void onKeywordResult(String keyword);
}
