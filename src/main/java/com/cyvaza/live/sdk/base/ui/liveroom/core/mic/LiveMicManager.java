package com.cyvaza.live.sdk.base.ui.liveroom.core.mic;

import android.widget.Toast;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;

import org.json.JSONObject;

/**
 * The logged-in user's place in the room's mic queue: cancelApply takes the user out of the queue
 * (LIVE-API {@value #PATH_CANCEL}); the room then no longer counts the user as linking, and the
 * page says so.
 */
public class LiveMicManager {

    public static final String PATH_CANCEL = "hylive/mic/cancelApply";

    private final LiveRoomContext room;

    public LiveMicManager(LiveRoomContext room) {
        this.room = room;
    }

    public void cancelApply() {
        if (room == null || room.isReleased()) return;
        UploadRequest request = HttpRequest.create(PATH_CANCEL).setRequestDesc("取消上麦申请")
                .addParam("roomId", room.getRoomInfo().getRoomId());
        if (room.getLiveRoomHost() != null && room.getLiveRoomHost().getHostActivity() != null) {
            request.withContext(room.getLiveRoomHost().getHostActivity());
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (room.isReleased()) return;
                room.setLinking(false);
                show("已取消申请");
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
}
