package com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.screen.layout;

import android.view.View;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.sevenroom.widget.HWLiveRoomScreenBaseLayout;

/**
 * Binds the seven-person room's seats (HWSevenLiveRoomScreenLayout) to the room: a tap on a guest's
 * seat opens the guest's card; a viewer's tap on an empty seat asks for the mic (the anchor decides).
 */
public class SevenScreenPresenter {

    private HWSevenLiveRoomScreenLayout layout;

    public void bind(final HWSevenLiveRoomScreenLayout layout) {
        this.layout = layout;
        layout.setSeatLayoutOnClickListener(new HWLiveRoomScreenBaseLayout.SeatClickListener() {
            @Override
            public void onSeatClick(View view, LiveUser user, int seatNumber) {
                LiveRoomContext room = layout.getRoomPresenter();
                if (room == null || room.isReleased() || room.getLiveRoomHost() == null) return;
                if (user != null) {
                    room.getLiveRoomHost().showUserCard(user);
                } else if (!room.isAnchor() && !room.isUserOnMic(room.getRoomInfo().getCurrentUser().getUserId())
                        && !room.isQueuingMic()) {
                    room.getMicPresenter().queueMic();
                }
            }
        });
    }

    public HWSevenLiveRoomScreenLayout getLayout() {
        return layout;
    }
}
