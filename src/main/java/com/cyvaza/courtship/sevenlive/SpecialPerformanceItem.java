package com.cyvaza.courtship.sevenlive;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One seven-person room of the "七星专场" list: the room (id, tag, cover, description, place, how many
 * watch), its host and the avatars of the guests on its seats.
 */
public class SpecialPerformanceItem {

    /** The room of a list card. */
    public static class RoomInfo {
        private String roomId = "";
        private String tagId = "0";
        private String coverUrl = "";
        private String desc = "";
        private String location = "";
        private int onlineNum;

        public String getRoomId() {
            return roomId;
        }

        public String getTagId() {
            return tagId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getLocation() {
            return location;
        }

        public int getOnlineNum() {
            return onlineNum;
        }
    }

    /** The host of a list card. */
    public static class AnchorInfo {
        private String uid = "";
        private String nickname = "";
        private String avatar = "";

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    private final RoomInfo roomInfo = new RoomInfo();
    private final AnchorInfo anchorInfo = new AnchorInfo();
    private final List<String> seatAvatars = new ArrayList<>();

    /** A card of the room list's answer (roomId, tagId, coverUrl, title, provinceName, audienceCount, uid, nickName, avatar, seatAvatars). */
    public static SpecialPerformanceItem fromJson(JSONObject o) {
        SpecialPerformanceItem item = new SpecialPerformanceItem();
        item.roomInfo.roomId = o.optString("roomId", "");
        String tag = o.optString("tagId", "");
        item.roomInfo.tagId = tag.isEmpty() ? "0" : tag;
        item.roomInfo.coverUrl = o.optString("coverUrl", "");
        item.roomInfo.desc = o.optString("desc", o.optString("title", ""));
        item.roomInfo.location = o.optString("location", o.optString("provinceName", ""));
        item.roomInfo.onlineNum = o.optInt("onlineNum", o.optInt("audienceCount", 0));
        item.anchorInfo.uid = o.optString("uid", "");
        item.anchorInfo.nickname = o.optString("nickName", o.optString("nickname", ""));
        item.anchorInfo.avatar = o.optString("avatar", "");
        JSONArray seats = o.optJSONArray("seatAvatars");
        for (int i = 0; seats != null && i < seats.length(); i++) {
            item.seatAvatars.add(seats.optString(i));
        }
        return item;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public List<String> getSeatAvatars() {
        return seatAvatars;
    }
}
