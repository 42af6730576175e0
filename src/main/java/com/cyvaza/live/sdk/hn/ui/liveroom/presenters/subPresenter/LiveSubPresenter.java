package com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter;

import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.SeatHelper;

/**
 * The HN rooms' seat sub-presenter: the room's SeatHelper (lock, reset, clear the seats, the
 * screen's mode) and its own action, which reads the room again (its seats and users) and shows it.
 * A room whose more menu offers that action makes its seat helper with this class
 * (LiveRoomContext.createSeatHelper).
 */
public class LiveSubPresenter extends SeatHelper {

    public LiveSubPresenter(LiveRoomContext room) {
        super(room);
    }

    public void presenterAction() {
        if (room != null && !room.isReleased()) room.reloadRoom();
    }
}
