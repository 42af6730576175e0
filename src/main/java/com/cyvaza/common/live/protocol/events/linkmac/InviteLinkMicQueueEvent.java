/*
 * Parses the announcement about an invitation to queue for the mic: a change type (1 or 2 per the
 * class comment) plus the invited user. The user is read from the nested "user" object after the
 * base event and changeType are set.
 */
package com.cyvaza.common.live.protocol.events.linkmac;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花瓶公告邀请排麦
 * changeType 变更类型：
 * 1、邀请排麦用户上麦成功，通知其他人用户禁言
 * 2、邀请排麦用户下麦成功，通知其他人用户解除禁言
 * user：邀请排麦用户信息
 */
public class InviteLinkMicQueueEvent extends LiveEvent {
    public static final int CHANGE_TYPE_1 = 1;
    public static final int CHANGE_TYPE_2 = 2;

    public int changeType;// 变更类型
    /**
     * Created eagerly, so it stays a non-null, empty LiveUser if parsing fails.
     */
    public LiveUser user = new LiveUser();// 邀请排麦用户信息

    public InviteLinkMicQueueEvent(JSONObject rawData) {
        super(rawData);
        changeType = JsonUtils.getInt("changeType", rawData);
        // If "user" is absent, getJSONObject throws, the exception is only printed, and the event
        // is still constructed.
        try {
            user.fromJson(rawData.getJSONObject("user"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
