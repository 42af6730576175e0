/*
 * Parses an incoming link-mic state change from JSON into a change type, a room id and one user.
 * The base event is built from the raw data first, then the scalar fields, then the user object.
 * The CHANGE_TYPE constants are the values that consumers compare against changeType.
 */
package com.cyvaza.common.live.protocol.events.linkmac;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花瓶连麦状态变更消息
 * changeType: 变更类型：
 * 1、通知播主排麦用户上麦
 * 2、通知播主排麦用户下麦
 * 3、众媒播主同意排麦用户申请
 * 5、取消上麦成功
 * 6、解麦（撤西），执行这个操作后，不会有排麦用户继续上麦
 * 7、解麦（撤西），执行这个操作后，会有排麦用户继续上麦
 * userMap：   key:麦序   value：上麦用户信息
 */
public class FLLinkMicEvent extends LiveEvent {

    public static final int CHANGE_TYPE_1 = 1;// 通知播主排麦用户上麦
    public static final int CHANGE_TYPE_2 = 2;// 通知播主排麦用户下麦
    public static final int CHANGE_TYPE_3 = 3;// 众媒播主同意排麦用户申请
    /**
     * Value 4 is declared but has no stated meaning in the class comment.
     */
    public static final int CHANGE_TYPE_4 = 4;
    public static final int CHANGE_TYPE_5 = 5;// 取消上麦成功
    public static final int CHANGE_TYPE_6 = 6;// 解麦（撤西），执行这个操作后，不会有排麦用户继续上麦
    public static final int CHANGE_TYPE_7 = 7;// 解麦（撤西），执行这个操作后，会有排麦用户继续上麦

    public int changeType;
    /**
     * Although it is named userMap, this field holds a single LiveUser. It is created eagerly, so
     * it is never null even when parsing fails.
     */
    public LiveUser userMap = new LiveUser();
    private String roomId;

    /**
     * The scalar fields are read before the try block, so a missing or malformed "userMap"
     * (org.json's getJSONObject throws JSONException) leaves changeType and roomId set and userMap
     * as an empty LiveUser.
     */
    public FLLinkMicEvent(JSONObject rawData) {
        super(rawData);
        changeType = JsonUtils.getInt("changeType", rawData);
        roomId = JsonUtils.getString("roomId", rawData);
        try {
            userMap.fromJson(rawData.getJSONObject("userMap"));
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
