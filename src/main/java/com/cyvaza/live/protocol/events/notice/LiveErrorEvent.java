package com.cyvaza.live.protocol.events.notice;

import com.cyvaza.live.protocol.events.LiveEvent;

/**
 * The room's IM chat room was lost: dismissed (ERROR_ROOM_DELETED) or this user was put out of it
 * (ERROR_KICKED_OUT). Made by LiveEventParser from the live IM's broadcasts.
 */
public class LiveErrorEvent extends LiveEvent {

    public static final int ERROR_ROOM_DELETED = 1;
    public static final int ERROR_KICKED_OUT = 2;

    public int errorType;
    /** What to tell the user, when the server said it. */
    public String message;

    public LiveErrorEvent(int msgType, int errorType, String roomId) {
        super(msgType);
        this.errorType = errorType;
        this.roomId = roomId;
        setFromApp("hnlive");
    }
}
