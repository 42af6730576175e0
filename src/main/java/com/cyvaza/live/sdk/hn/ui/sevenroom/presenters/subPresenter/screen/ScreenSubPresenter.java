package com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.screen;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven-person room's screen: its seats (SEAT_COUNT) and who sits on them, seat by seat, in the
 * order of the room's mic; an empty seat is a user without id.
 */
public class ScreenSubPresenter {

    public static final int SEAT_COUNT = 6;

    private final LiveRoomContext room;

    public ScreenSubPresenter(LiveRoomContext room) {
        this.room = room;
    }

    public List<LiveUser> getScreenUsers() {
        List<LiveUser> users = new ArrayList<>();
        if (room != null) {
            for (LiveUser u : room.getRoomInfo().getMicUsers()) {
                if (users.size() == SEAT_COUNT) break;
                users.add(u);
            }
        }
        while (users.size() < SEAT_COUNT) users.add(new LiveUser());
        return users;
    }
}
