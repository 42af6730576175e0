/*
 * Builds one user of the old recommend list from a server JSON object through parse, turning raw
 * fields into strings ready for display. After parsing, only attentionStatus can change, through
 * its setter, so the list can reflect a follow toggle in place. Every string field starts as "",
 * and optString never returns null, so text getters need no null checks. liveRoomInfo is the one
 * field that can be null.
 */
package com.cyvaza.courtship.match.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 描述：推荐列表（旧版）的一个用户：资料、我是否关注了他（attentionStatus 0 未关注，1 已关注）、
 * 是否在直播（liveStatus 0 否，1 是，此时 liveRoomInfo 是他的直播间）
 */
public class CSMRecommendListEntityOld implements Serializable {

    private String uid = "";
    private String nickname = "";
    private String avatarUrl = "";
    private String sex = "";
    private String age = "";
    private String hometown = "";
    private String area = "";
    private String description = "";
    private int attentionStatus;
    private int liveStatus;
    private LiveRoomInfo liveRoomInfo;

    /**
     * 直播间：房间号、类型（hostModeType 0 普通，1 专属）、互动模式
     */
    public static class LiveRoomInfo implements Serializable {
        private String roomId = "";
        private int hostModeType;
        private int playMode;

        public String getRoomId() {
            return roomId;
        }

        public int getHostModeType() {
            return hostModeType;
        }

        public int getPlayMode() {
            return playMode;
        }
    }

    /** 接口返回的一个用户（/hnlive/user/recommendList 的 list 项） */
    public static CSMRecommendListEntityOld parse(JSONObject o) {
        // Fields are written directly rather than through setters, because only attentionStatus
        // has a setter.
        CSMRecommendListEntityOld e = new CSMRecommendListEntityOld();
        e.uid = o.optString("uid");
        e.nickname = o.optString("nickname");
        e.avatarUrl = o.optString("avatarUrl");
        e.sex = o.optString("sex");
        String age = o.optString("age");
        // The age suffix is added only when an age is present. For example, "25" becomes "25岁",
        // while a missing age stays "" instead of a bare suffix.
        e.age = age.isEmpty() ? "" : age + "岁";
        e.hometown = o.optString("provinceName");
        e.area = o.optString("cityName");
        // loveTypeDetails is preferred. signature is read only when the loveTypeDetails key is
        // missing, not when it is present but empty.
        e.description = o.optString("loveTypeDetails", o.optString("signature"));
        // Only the text "1" counts as followed. A numeric 1 also matches, because optString
        // renders it as "1". Any other value gives 0.
        e.attentionStatus = "1".equals(o.optString("isFollow")) ? 1 : 0;
        JSONObject room = o.optJSONObject("roomInfo");
        // roomInfo may come as a nested object or as JSON text. The text form is parsed here, and
        // a parse failure leaves room null, so the user is treated as not live.
        if (room == null && o.optString("roomInfo").startsWith("{")) {
            try {
                room = new JSONObject(o.optString("roomInfo"));
            } catch (JSONException ignored) {
            }
        }
        // A room counts only if it has a non-empty roomId. Otherwise liveStatus stays 0 and
        // liveRoomInfo stays null.
        if (room != null && room.optString("roomId").length() > 0) {
            e.liveStatus = 1;
            e.liveRoomInfo = new LiveRoomInfo();
            e.liveRoomInfo.roomId = room.optString("roomId");
            // Absent or non-numeric values fall back to 0, the ordinary room type.
            e.liveRoomInfo.hostModeType = room.optInt("hostModeType", 0);
            e.liveRoomInfo.playMode = room.optInt("playMode", 0);
        }
        return e;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getHometown() {
        return hometown;
    }

    public String getArea() {
        return area;
    }

    public String getDescription() {
        return description;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    /**
     * The only mutator, so a follow result can be written back without parsing the user again.
     */
    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }
}
