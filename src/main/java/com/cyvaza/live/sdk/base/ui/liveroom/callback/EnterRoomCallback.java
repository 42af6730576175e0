package com.cyvaza.live.sdk.base.ui.liveroom.callback;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;

import org.json.JSONObject;

/**
 * Answer of the enter-room request (LIVE-API hylive/room/enter): the parsed bean and the whole
 * data object of the answer.
 */
public abstract class EnterRoomCallback {

    public abstract void onSuccess(LiveRoomEnterBean liveRoomEnterBean, JSONObject jsonObject);

    /** The request failed (network or the server's refusal, with its message). */
    public void onFailure(int code, String message) {
    }
}
