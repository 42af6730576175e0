package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 刷新房间信息 房间人气 房间告示 房主的头像等
 */
public class UpdateLiveRoomInfoEvent extends LiveEvent {

    private String roomId;

    public UpdateLiveRoomInfoEvent(JSONObject rawData) {
        super(rawData);
        // Only the room id is carried. The refreshed room info itself is not in this message.
        roomId = JsonUtils.getString("roomId", rawData);
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
