package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.subPresenter.screen.layout;

import android.view.View;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.dialog.HNLiveRoomVisitCardDialog;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.widget.HWLiveRoomScreenBaseLayout;

/**
 * Binds the seven-person fun room's seats (HWFxSevenLiveRoomScreenLayout) to the room: a tap on a
 * guest's seat opens the guest's visit card (HNLiveRoomVisitCardDialog: follow, gift, report); a
 * viewer's tap on an empty seat asks for the mic (the anchor
 * decides).
 */
public class SevenLiveRoomScreenPresenter {

    private HWFxSevenLiveRoomScreenLayout layout;

    public void bind(final HWFxSevenLiveRoomScreenLayout layout) {
        this.layout = layout;
        layout.setSeatLayoutOnClickListener(new HWLiveRoomScreenBaseLayout.SeatClickListener() {
            @Override
            public void onSeatClick(View itemScreen, LiveUser user, int index) {
                LiveRoomContext room = layout.getRoomPresenter();
                if (room == null || room.isReleased() || room.getLiveRoomHost() == null) return;
                if (user != null) {
                    if (room.getLiveRoomHost().getHostActivity() == null) return;
                    // the card's own default source ("0") goes on with a report made from it
                    new HNLiveRoomVisitCardDialog(room, room.getLiveRoomHost().getHostActivity(), user, "0").show();
                } else if (!room.isAnchor() && !room.isUserOnMic(room.getRoomInfo().getCurrentUser().getUserId())
                        && !room.isQueuingMic()) {
                    room.getMicPresenter().queueMic();
                }
            }
        });
    }

    public HWFxSevenLiveRoomScreenLayout getLayout() {
        return layout;
    }
}
