/*
 * Parses a change to one user's service setting in the room: the service key, the change type, the
 * user and a diamond count. The SERVICE_KEY constants hold the id strings that serviceId can be
 * compared against, and CHANGE_TYPE_1 and CHANGE_TYPE_2 hold the two change types.
 */
package com.cyvaza.common.live.protocol.events.user;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间内用户权限发生变更协议
 */
public class UserServicesChangedEvent extends LiveEvent {

    /* 动态灯光 */
    public static final String SERVICE_KEY_1 = "s22";
    /* VIP标识 */
    public static final String SERVICE_KEY_2 = "s6";
    /* 神秘人 */
    public static final String SERVICE_KEY_3 = "s7";
    /* 蒙面 */
    public static final String SERVICE_KEY_4 = "s8";
    /* 进场特效 */
    public static final String SERVICE_KEY_5 = "s9";
    /* 隐私图片 */
    public static final String SERVICE_KEY_6 = "s12";
    /* 隐私语言 */
    public static final String SERVICE_KEY_7 = "s10";
    /* 自定义进场特效 */
    public static final String SERVICE_KEY_8 = "a1s10";
    /* 勾选 */
    public static final int CHANGE_TYPE_1 = 1;
    /* 不勾选 */
    public static final int CHANGE_TYPE_2 = 2;
    public LiveUser user = new LiveUser();
    /* 权限ID */
    public String serviceId;
    /**
     * 1: 勾选-正常权限类型的用户自主选择操作
     * 2: 不勾选-正常权限类型的用户自主选择操作
     */
    public int changeType;
    /* 该用户当前富钻等级 */
    public int diamondCount;

    public UserServicesChangedEvent(JSONObject json) {
        super(json);
        // changeType and serviceId are read before the user lookup, so a missing or non-object
        // "user" still leaves them set, while diamondCount stays 0.
        try {
            changeType = JsonUtils.getInt("changeType", json);
            serviceId = JsonUtils.getString("serviceId", json);
            user.fromJson(json.getJSONObject("user"));
            diamondCount = JsonUtils.getInt("diamondCount", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
