/*
 * Report event for leaving a room: it carries the room id and sets message type 3011 in the
 * constructor, mirroring the room-enter event.
 */
package com.cyvaza.common.live.protocol.events.im;

import com.cyvaza.common.live.protocol.events.LiveEvent;

/**
 * 退出包厢 用于上报
 * roomId ： 房间Id
 */
public class RoomExitEvent extends LiveEvent {

    private String roomId;

    /**
     * The room id is stored unchecked, and the message type is fixed here.
     */
    public RoomExitEvent(String roomId) {
        this.roomId  = roomId;
        // 退出包厢的消息类型
        setMsgType(3011);
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
