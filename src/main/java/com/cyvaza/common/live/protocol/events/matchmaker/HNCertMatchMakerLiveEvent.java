/*
 * Parses the real-name matchmaker invitation notice. It has the same four change types as the
 * couple variant but carries no room id, and here the sender is the invitee while the receiver is
 * the matchmaker. Fields are read in one pass after the base event, and both users are filled from
 * nested objects.
 */
package com.cyvaza.common.live.protocol.events.matchmaker;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 实名认证_红娘邀约连麦通知
 */
public class HNCertMatchMakerLiveEvent extends LiveEvent {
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
     * The roles differ from the couple event, where the sender is the initiator.
     */
    public LiveUser sender = new LiveUser();//被约者
    public LiveUser receiver = new LiveUser();//红娘

    public HNCertMatchMakerLiveEvent(JSONObject rawData) {
        super(rawData);

        changeType = JsonUtils.getInt("changeType", rawData);
        reId = JsonUtils.getString("reId", rawData);
        // The users are fetched with JsonUtils.getJsonObject, not the throwing org.json getter, so
        // there is no exception handling here.
        sender.fromJson(JsonUtils.getJsonObject(rawData, "sender"));
        receiver.fromJson(JsonUtils.getJsonObject(rawData, "receiver"));
    }
}
