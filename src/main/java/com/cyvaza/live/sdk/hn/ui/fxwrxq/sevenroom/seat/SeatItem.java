package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.seat;

import android.content.Context;
import android.view.View;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;

/**
 * One seat of the seven-person fun room's seat grid (HWFxSevenLiveRoomScreenLayout): the seven-person
 * room's seat cell (the guest's avatar and nickname, or the seat's number when empty), under the
 * names the fun room calls, and whether the guest on it is on the mic.
 */
public class SeatItem extends com.cyvaza.live.sdk.hn.ui.sevenroom.item.SeatItem {

    private boolean onMic;

    public SeatItem(int index, int layoutType, Context context, boolean isAnchorSeat) {
        super(index, layoutType, context, isAnchorSeat);
    }

    public View getView() {
        return getItemView();
    }

    /** The seat before any user is known: empty. */
    public void initSeat(Context context, LiveRoomContext room) {
        onMic = false;
        initView(context, room);
    }

    /** Shows the user on the seat (null: the seat is empty); selfUser is the one logged in. */
    public void bindUser(Context context, LiveRoomContext room, LiveUser user, LiveUser selfUser, boolean isOnMic) {
        onMic = user != null && isOnMic;
        int roomType = room == null || room.getRoomInfo() == null ? 0 : room.getRoomInfo().getRoomType();
        // the fun room marks no queue on its seats: the guests on them are the ones on the mic
        bindData(context, room, user, roomType, false);
    }

    public boolean isOnMic() {
        return onMic;
    }
}
