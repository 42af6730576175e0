/*
 * Report event for entering a room: it carries the room id and sets message type 3010 in the
 * constructor, so the sender never sets it by hand.
 */
package com.cyvaza.common.live.protocol.events.im;

import com.cyvaza.common.live.protocol.events.LiveEvent;

/**
 * 进入包厢 用于上报
 * roomId ： 房间Id
 */
public class RoomEnterEvent extends LiveEvent {

    private String roomId;

    /**
     * The room id is stored as given, with no check for null or empty.
     */
    public RoomEnterEvent(String roomId) {
        this.roomId  = roomId;
        // 进入包厢的消息类型
        setMsgType(3010);
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
