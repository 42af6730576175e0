package com.cyvaza.live.sdk.base.ui.liveroom.controller.module;

import android.app.Activity;

import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.RoomCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveRoomInputDialog;

import org.json.JSONObject;

/**
 * Sends the room's comments from a user's card: "@nickname " opens the comment input with the name
 * in it, and the comment goes to the room (LIVE-API {@value #PATH}).
 */
public class ChatMessageSender {

    public static final String PATH = "hylive/room/comment";

    private final LiveRoomContext room;

    public ChatMessageSender(LiveRoomContext room) {
        this.room = room;
    }

    /** Opens the comment input addressed to the user. */
    public void atUser(String nickname) {
        if (room == null || room.isReleased() || room.getLiveRoomHost() == null) return;
        Activity activity = room.getLiveRoomHost().getHostActivity();
        if (activity == null) return;
        LiveRoomInputDialog dialog = new LiveRoomInputDialog(activity, new LiveRoomInputDialog.InputListener() {
            @Override
            public void onSend(LiveRoomInputDialog d, String text) {
                send(d, text);
            }

            @Override
            public void onDismissed(LiveRoomInputDialog d, String text) {
            }
        });
        dialog.showWithContent("@" + (nickname == null ? "" : nickname) + " ", "说点什么...");
    }

    /** Sends a comment to the room; the input closes when it went out. */
    public void send(final LiveRoomInputDialog dialog, String text) {
        if (text == null || text.trim().isEmpty()) {
            RoomCallback.show(room, "请输入内容");
            return;
        }
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("发送评论")
                .addParam("roomId", room.getRoomInfo().getRoomId())
                .addParam("content", text.trim());
        request.send(new RoomCallback(room, null, "发送失败") {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (dialog != null) dialog.dismiss();
            }
        });
    }
}
