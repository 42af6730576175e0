/*
 * Parses an invitation event for matchmaker or couple link-mic calls. It reads the change type (1
 * invite, 2 reject, 3 accept, 4 cancelled or timed out), an id, the call's room number, and the
 * sender and receiver users. Both users are filled from nested JSON objects fetched through
 * JsonUtils rather than org.json's throwing getter, so no try/catch surrounds them.
 */
package com.cyvaza.common.live.protocol.events.matchmaker;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 河南 红娘连麦,情侣连麦
 */
public class HNCertLoversLiveEvent extends LiveEvent {
    /**
     * 发起邀请
     */
    public static int CHANGE_TYPE_1 = 1;
    /**
     * 拒绝邀请
     */
    public static int CHANGE_TYPE_2 = 2;
    /**
     * 接受邀请
     */
    public static int CHANGE_TYPE_3 = 3;
    /**
     * 自己已取消或超时未处理对方的邀请
     */
    public static int CHANGE_TYPE_4 = 4;

    public int changeType;
    public String reId;
    /**
     * Both users are created eagerly, so fromJson fills existing instances.
     */
    public LiveUser sender = new LiveUser();//发起者
    public LiveUser receiver = new LiveUser();//接收者
    public String roomId;//通话号码


    public HNCertLoversLiveEvent(JSONObject rawData) {
        super(rawData);

        changeType = JsonUtils.getInt("changeType", rawData);
        reId = JsonUtils.getString("reId", rawData);
        roomId = JsonUtils.getString("roomId", rawData);
        // The sender and receiver are parsed independently from their own nested objects.
        sender.fromJson(JsonUtils.getJsonObject(rawData, "sender"));
        receiver.fromJson(JsonUtils.getJsonObject(rawData, "receiver"));
    }
}
