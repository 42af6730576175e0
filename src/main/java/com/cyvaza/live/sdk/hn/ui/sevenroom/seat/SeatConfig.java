package com.cyvaza.live.sdk.hn.ui.sevenroom.seat;

import com.cyvaza.live.sdk.hn.ui.sevenroom.item.SeatItem;

/**
 * The kinds of place a seven-person room's seat is laid out in.
 */
public final class SeatConfig {

    /** The seat sits in the room's screen area (the seat grid). */
    public static final int LAYOUT = SeatItem.LAYOUT_TYPE_SCREEN;

    private SeatConfig() {
    }
}
