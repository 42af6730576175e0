package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

/**
 * The anchor's quick invitation (HNLiveQuickInviteDialog): asks users of the room to come on the mic
 * (LIVE-API {@value #PATH}: roomId, uids separated by commas, targetId, inviteType 1 all / 2 men /
 * 3 women, source). The server tells each invited user; the page says how it went.
 */
public class InviteHelper {

    public static final String PATH = "hylive/api/invite/quick_invite";

    private final LiveRoomContext controller;

    public InviteHelper(LiveRoomContext controller) {
        this.controller = controller;
    }

    public void sendQuickInvite(String uids, String targetId, int inviteType, int source) {
        if (uids == null || uids.isEmpty()) {
            RoomCallback.show(controller, "当前没有可邀请的用户");
            return;
        }
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("快捷邀请")
                .addParam("roomId", controller.getRoomInfo().getRoomId())
                .addParam("uids", uids)
                .addParam("targetId", targetId == null ? "" : targetId)
                .addParam("inviteType", String.valueOf(inviteType))
                .addParam("source", String.valueOf(source));
        request.send(new RoomCallback(controller, "邀请已发送", "邀请失败"));
    }
}
