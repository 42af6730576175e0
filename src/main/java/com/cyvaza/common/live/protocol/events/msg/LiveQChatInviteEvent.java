/*
 * Parses a chat invitation with a title, a subtitle, the sending user and a record time. The
 * sender is built field by field from "sendUserInfo", using key names that differ from LiveUser's.
 */
package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONObject;

public class LiveQChatInviteEvent extends LiveEvent {

    public String title; // 自定义消息内容title
    public String subtitle; // 自定义消息内容subtitle
    public LiveUser sendUser;
    /**
     * Read from inside sendUserInfo, not from the top level of rawData.
     */
    public int recordTime; // 考虑连麦



    public LiveQChatInviteEvent(JSONObject rawData) {
        super(rawData);

        title = JsonUtils.getString("title", rawData);
        subtitle = JsonUtils.getString("subtitle", rawData);

        // The sender is mapped by hand: user_id becomes the user id, gender the sex, nickname the
        // nickname, age the age and headPhotoUrl the avatar.
        sendUser = new LiveUser();
        JSONObject sendUserInfo = JsonUtils.getJsonObject(rawData, "sendUserInfo");
        sendUser.setUserId(JsonUtils.getString("user_id", sendUserInfo));
        // Only gender 1 maps to "m". Any other value, such as 0 or 2, becomes "f".
        sendUser.setSex(JsonUtils.getInt("gender", sendUserInfo) == 1 ? "m" : "f");
        sendUser.setNickname(JsonUtils.getString("nickname", sendUserInfo));
        sendUser.setAge(JsonUtils.getInt("age", sendUserInfo));
        sendUser.setAvatar(JsonUtils.getString("headPhotoUrl", sendUserInfo));

        recordTime = JsonUtils.getInt("recordTime", sendUserInfo);
    }
}
