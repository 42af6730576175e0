/*
 * Carries the id of the closed room, read as a string from "roomId" after LiveEvent parses the
 * common fields.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 房间关闭通知
 * <pre>
 * 房间关闭通知
 * </pre>
 */
public class LiveRoomOverEvent extends LiveEvent {

    // 房间编号
    private String roomId;

    public LiveRoomOverEvent(JSONObject json){
        super(json);
        roomId = JsonUtils.getString("roomId", json);
    }
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
