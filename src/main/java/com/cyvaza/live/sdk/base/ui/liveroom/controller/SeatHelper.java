package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

/**
 * The anchor's hand on the room's seats (the mic): lock them (nobody may apply while they are locked,
 * LIVE-API {@value #PATH_LOCK}: roomId, lock 1/0), reset them (every guest leaves the mic,
 * {@value #PATH_RESET}) or clear the queue (the applications are dropped, {@value #PATH_CLEAR}); and
 * the screen's mode (the seats' grid, or the anchor's picture alone), which the room's screen is told
 * of ({@value #ACTION_SCREEN_UPDATE}). The room page says how each request went.
 */
public class SeatHelper {

    public static final String PATH_LOCK = "hylive/seat/lock";
    public static final String PATH_RESET = "hylive/seat/reset";
    public static final String PATH_CLEAR = "hylive/seat/clear";
    public static final String ACTION_SCREEN_UPDATE = "com.cyvaza.live.room.screen.ui.update";

    protected final LiveRoomContext room;
    private boolean locked;
    private boolean fullScreen;

    public SeatHelper(LiveRoomContext room) {
        this.room = room;
    }

    /** The seat presenter of the room's screen (this helper). */
    public SeatHelper getSeatPresenter() {
        return this;
    }

    public boolean isLocked() {
        return locked;
    }

    public void lockSeats() {
        setLocked(true);
    }

    public void unlockSeats() {
        setLocked(false);
    }

    private void setLocked(final boolean lock) {
        send(HttpRequest.create(PATH_LOCK).setRequestDesc(lock ? "锁定麦位" : "解锁麦位")
                .addParam("lock", lock ? "1" : "0"), lock ? "麦位已锁定" : "麦位已解锁", new Runnable() {
            @Override
            public void run() {
                locked = lock;
            }
        });
    }

    /** Every guest leaves the mic; the seats are unlocked. */
    public void resetSeats() {
        send(HttpRequest.create(PATH_RESET).setRequestDesc("重置麦位"), "麦位已重置", new Runnable() {
            @Override
            public void run() {
                locked = false;
                room.reloadRoom();
            }
        });
    }

    /** The mic queue's applications are dropped. */
    public void clearSeats() {
        send(HttpRequest.create(PATH_CLEAR).setRequestDesc("清空排麦"), "排麦已清空", null);
    }

    /** Whether the screen shows the anchor's picture alone (else the seats' grid). */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Switches the screen between the seats' grid and the anchor's picture alone. */
    public void toggleScreenMode() {
        fullScreen = !fullScreen;
        if (room.getLiveRoomHost() != null && room.getLiveRoomHost().getHostActivity() != null) {
            LocalBroadcastManager.getInstance(room.getLiveRoomHost().getHostActivity())
                    .sendBroadcast(new Intent(ACTION_SCREEN_UPDATE).putExtra("fullScreen", fullScreen));
        }
    }

    private void send(UploadRequest request, String done, final Runnable onDone) {
        if (room == null || room.isReleased()) return;
        request.addParam("roomId", room.getRoomInfo().getRoomId());
        request.send(new RoomCallback(room, done, "操作失败") {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (onDone != null) onDone.run();
                super.conversion(r, data);
            }
        });
    }
}
