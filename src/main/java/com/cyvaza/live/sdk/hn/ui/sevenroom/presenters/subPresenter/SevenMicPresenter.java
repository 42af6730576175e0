package com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter;

import android.text.TextUtils;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.core.mic.LiveMicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven-person room's mic: the room's mic queue (LiveMicManager) and its audience seats (the
 * viewers of the room, who are not on a seat).
 */
public class SevenMicPresenter extends LiveMicManager {

    public SevenMicPresenter(LiveRoomContext room) {
        super(room);
    }

    /** Shows the room's audience seats: the viewers by name. */
    public void showAudienceSeats() {
        LiveRoomContext room = getRoom();
        if (room == null || room.isReleased() || room.getLiveRoomHost() == null) return;
        List<String> names = new ArrayList<>();
        for (LiveUser u : room.getRoomInfo().getViewers()) {
            names.add(TextUtils.isEmpty(u.getNickName()) ? "用户" : u.getNickName());
        }
        showList(room.getLiveRoomHost().getHostActivity(), "观众席（" + names.size() + "）", names);
    }
}
