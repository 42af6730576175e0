package com.cyvaza.live.sdk.base.ui.liveroom.controller.module;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.RoomCallback;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The anchor's mic actions from a user's card: take a queueing user on the mic (LIVE-API
 * {@value #PATH_ACCEPT}), take a guest off ({@value #PATH_KICK_OFF}), invite a user up (the quick
 * invitation for that one user). It keeps whom it invited and whose invitation is still on its way.
 */
public class MicQueueOperator {

    public static final String PATH_ACCEPT = "hylive/mic/accept";
    public static final String PATH_KICK_OFF = "hylive/gz_connect_shot_off";
    public static final String PATH_INVITE = "hylive/api/invite/quick_invite";

    private final LiveRoomContext room;
    private final Set<String> invited = new HashSet<>();
    private final Set<String> inviting = new HashSet<>();

    public MicQueueOperator(LiveRoomContext room) {
        this.room = room;
    }

    public void acceptMic(LiveUser user) {
        if (user == null) return;
        send(HttpRequest.create(PATH_ACCEPT).setRequestDesc("接通连麦").addParam("gzUid", user.getUserId()), "已接通", null);
    }

    public void kickOffMic(LiveUser user) {
        if (user == null) return;
        send(HttpRequest.create(PATH_KICK_OFF).setRequestDesc("抱下麦").addParam("gzUid", user.getUserId()), "已抱下麦", null);
    }

    /** Invites the user up (the three numbers: seat, invitation kind and source as the caller gives them). */
    public void inviteToMic(LiveUser user, int seat, int inviteType, int source) {
        if (user == null || inviting.contains(user.getUserId())) return;
        final String uid = user.getUserId();
        inviting.add(uid);
        send(HttpRequest.create(PATH_INVITE).setRequestDesc("邀请上麦").addParam("uids", uid)
                .addParam("targetId", String.valueOf(seat)).addParam("inviteType", String.valueOf(inviteType))
                .addParam("source", String.valueOf(source)), "邀请已发送", uid);
    }

    public boolean hasInvited(String userId) {
        return userId != null && invited.contains(userId);
    }

    public boolean isInviting(String userId) {
        return userId != null && inviting.contains(userId);
    }

    private void send(UploadRequest request, final String done, final String invitedUid) {
        if (room == null || room.isReleased()) return;
        request.addParam("roomId", room.getRoomInfo().getRoomId());
        request.send(new RoomCallback(room, done, "操作失败") {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (invitedUid != null) {
                    inviting.remove(invitedUid);
                    invited.add(invitedUid);
                }
                super.conversion(r, data);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (invitedUid != null) inviting.remove(invitedUid);
                super.onError(errorCode, errorInfo);
            }
        });
    }
}
