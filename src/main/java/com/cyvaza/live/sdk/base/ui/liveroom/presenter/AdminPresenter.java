package com.cyvaza.live.sdk.base.ui.liveroom.presenter;

import android.widget.Toast;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;

import org.json.JSONObject;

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
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                show(done);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                show(errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                show(errorInfo);
            }
        });
    }

    private void show(String message) {
        if (message == null || message.isEmpty() || room.isReleased() || room.getLiveRoomHost() == null) return;
        room.getLiveRoomHost().showMessage(message, Toast.LENGTH_SHORT);
    }

    private static String nick(LiveUser user) {
        String n = user.getNickName();
        return n == null ? "" : n;
    }
}
