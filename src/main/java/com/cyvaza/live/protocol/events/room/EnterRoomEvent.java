package com.cyvaza.live.protocol.events.room;

import com.cyvaza.live.protocol.events.LiveEvent;

import org.json.JSONObject;

/**
 * An invitation to enter a room: type TYPE_ROOM (1) names the room roomId to go to. A room screen
 * that already shows roomId ignores it (isOtherRoomMessage).
 */
public class EnterRoomEvent extends LiveEvent {

    public static final int TYPE_ROOM = 1;

    public int type;

    public EnterRoomEvent() {
    }

    public EnterRoomEvent(int type, String roomId) {
        this.type = type;
        this.roomId = roomId;
    }

    public EnterRoomEvent(JSONObject json) {
        super(json);
        type = readInt(json, "type", "enterType");
    }
}
