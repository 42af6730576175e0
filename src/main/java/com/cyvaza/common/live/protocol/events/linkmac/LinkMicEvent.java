/*
 * Parses a link-mic change notice: changeType (1–6 per the class comment), the room id, and the
 * participant whose state changed. Parsing runs in this order: base event, scalars, then the
 * nested participant object. Consumers branch on changeType using the CHANGE_TYPE constants.
 */
package com.cyvaza.common.live.protocol.events.linkmac;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦相关消息
 * changeType:
 * 1、上麦成功，进入连麦，需要刷新麦序排麦状态，即人还在麦但麦序使用情况有变化
 * 2、下麦成功，退出连麦，需要刷新麦序排麦状态，即人还在麦但麦序使用情况有变化
 * 3、他人已上麦，退出本人连麦，，需要刷新麦序排麦状态，即人还在麦但麦序使用情况有变化
 * 4、他人下麦，继续我的连麦，，需要刷新麦序排麦状态，即人还在麦但麦序使用情况有变化
 * 5、播主同意用户排麦申请
 * 6、用户邀请上麦
 */

public class LinkMicEvent extends LiveEvent {

    public static final int CHANGE_TYPE_1 = 1;
    public static final int CHANGE_TYPE_2 = 2;
    public static final int CHANGE_TYPE_3 = 3;
    public static final int CHANGE_TYPE_4 = 4;
    public static final int CHANGE_TYPE_5 = 5;
    public static final int CHANGE_TYPE_6 = 6;

    public int changeType;//  变更类型
    /**
     * Non-null from construction, so readers can use it without a null check even when
     * "participant" was missing.
     */
    public LiveUser participant = new LiveUser();// 变更用户信息
    private String roomId;// 用户所在房间的id

    /**
     * changeType and roomId are assigned before the try block, so they survive a failure to read
     * "participant".
     */
    public LinkMicEvent(JSONObject rawData) {
        super(rawData);
        changeType = JsonUtils.getInt("changeType", rawData);
        roomId = JsonUtils.getString("roomId", rawData);
        JSONObject jsonObject;
        try {
            // org.json's getJSONObject throws JSONException when the key is missing or not an
            // object. It is caught below, so participant keeps its empty defaults.
            jsonObject = rawData.getJSONObject("participant");
            participant.fromJson(jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }


    }

    public int getChangeType() {
        return changeType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
