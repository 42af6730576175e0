/*
 * requestOnMicUsers sends one room-info request for the given room. It passes the whole reply,
 * converted by LiveRoomEnterBean.fromJson, to onMicDataLoaded, and the caller reads the mic users
 * from that bean. Transport errors and server refusals both end in onLoadFailed with the error
 * text.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract.OnMicDataCallback;

import org.json.JSONObject;

/**
 * Loads who is on the mic of a room: the room's information (LIVE-API {@value #PATH}, roomId), read
 * as a LiveRoomEnterBean whose micUsers are the users on the mic.
 */
public class OnMicRequester {

    public static final String PATH = "hylive/room/info";

    private final OnMicDataCallback callback;

    public OnMicRequester(OnMicDataCallback callback) {
        this.callback = callback;
    }

    public void requestOnMicUsers(Fragment fragment, String roomId) {
        // A null roomId is sent as an empty string, and the request is bound to the fragment only
        // when one is given; with no callback both the reply and any error are dropped.
        UploadRequest request = HttpRequest.create(PATH)
                .setRequestDesc("获取连麦用户")
                .addParam("roomId", roomId == null ? "" : roomId);
        if (fragment != null) request.bind(fragment);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (callback != null) callback.onMicDataLoaded(LiveRoomEnterBean.fromJson(data));
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (callback != null) callback.onLoadFailed(errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                if (callback != null) callback.onLoadFailed(errorInfo);
            }
        });
    }
}
