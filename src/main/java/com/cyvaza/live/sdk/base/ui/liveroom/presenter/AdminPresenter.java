package com.cyvaza.live.sdk.base.ui.liveroom.presenter;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.RoomCallback;

/**
 * The anchor's admin actions on a user's card (LiveRoomVisitCardAdministration): kick the user out
 * of the room or silence them, each for 24 hours (LIVE-API hylive/room/kickOut, hylive/room/forbidWords).
 * The outcome is shown on the room page.
 */
public class AdminPresenter {

    public static final String PATH_KICK_OUT = "hylive/room/kickOut";
    public static final String PATH_FORBID_WORDS = "hylive/room/forbidWords";

    private final LiveRoomContext room;

    public AdminPresenter(LiveRoomContext room) {
        this.room = room;
    }

    public void kickOut(LiveUser user) {
        send(PATH_KICK_OUT, "踢出", user, "已踢出" + nick(user));
    }

    public void forbidWords(LiveUser user) {
        send(PATH_FORBID_WORDS, "禁言", user, "已禁言" + nick(user));
    }

    /** forbidWords, under the name the HN user card calls. */
    public void mute(LiveUser user) {
        forbidWords(user);
    }

    private void send(String path, String desc, LiveUser user, final String done) {
        if (user == null || room == null || room.isReleased()) return;
        UploadRequest request = HttpRequest.create(path)
                .setRequestDesc(desc)
                .addParam("roomId", room.getRoomInfo().getRoomId())
                .addParam("uid", user.getUserId() == null ? "" : user.getUserId());
        request.send(new RoomCallback(room, done, null));
    }

    private static String nick(LiveUser user) {
        String n = user.getNickName();
        return n == null ? "" : n;
    }
}
