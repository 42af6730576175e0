package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import android.widget.Toast;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

/**
 * The answer of a room request that the room page tells: done when it went through, else the
 * server's message (failed when it gives none). Null or empty messages are not shown.
 */
public class RoomCallback extends ApiCallback {

    protected final LiveRoomContext room;
    private final String done;
    private final String failed;

    public RoomCallback(LiveRoomContext room, String done, String failed) {
        this.room = room;
        this.done = done;
        this.failed = failed;
    }

    @Override
    public void conversion(UploadRequest r, JSONObject data) {
        show(room, done);
    }

    @Override
    public void onError(int errorCode, String errorInfo) {
        show(room, errorInfo == null || errorInfo.isEmpty() ? failed : errorInfo);
    }

    @Override
    public void onLogicError(int errorCode, String errorInfo) {
        onError(errorCode, errorInfo);
    }

    /** Shows a message on the room page while the room is open. */
    public static void show(LiveRoomContext room, String message) {
        if (message == null || message.isEmpty() || room.isReleased() || room.getLiveRoomHost() == null) return;
        room.getLiveRoomHost().showMessage(message, Toast.LENGTH_SHORT);
    }
}
