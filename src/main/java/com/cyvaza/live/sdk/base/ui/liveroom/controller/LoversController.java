package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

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
        request.send(new RoomCallback(controller, "已发送情侣认证申请", "申请失败"));
    }
}
