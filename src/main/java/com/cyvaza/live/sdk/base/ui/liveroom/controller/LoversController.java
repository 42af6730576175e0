package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import android.widget.Toast;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

/**
 * The couple ("lovers") certification asked from a user's card in the room (LIVE-API {@value #PATH}:
 * roomId and the nickname the card shows): the server sends the request on; the page says how it went.
 */
public class LoversController {

    public static final String PATH = "hnlive/api/couples/apply";

    private final LiveRoomContext controller;

    public LoversController(LiveRoomContext controller) {
        this.controller = controller;
    }

    public void applyLoversAuth(String nickName) {
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("情侣认证申请")
                .addParam("roomId", controller.getRoomInfo().getRoomId())
                .addParam("nickName", nickName == null ? "" : nickName);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                show("已发送情侣认证申请");
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                show(errorInfo == null || errorInfo.isEmpty() ? "申请失败" : errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                onError(errorCode, errorInfo);
            }
        });
    }

    private void show(String message) {
        if (!controller.isReleased() && controller.getLiveRoomHost() != null) {
            controller.getLiveRoomHost().showMessage(message, Toast.LENGTH_SHORT);
        }
    }
}
