/*
 * Parses one room of the live list answer into a BlindRoom with its host, guest, other seated
 * users and tag. parse reads the room fields and uses user for the host and for a blindUser
 * object; when that object is missing, it falls back to the seat avatars. Every field starts
 * non-null (empty strings, new LiveUser objects, an empty list and an empty Tag), and parse keeps
 * them non-null, so the getters do not return null.
 */
package com.cyvaza.live.sdk.base.ui.data.model;

import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：列表中的一个相亲直播间：房间号、类型（0 交友房，1 专属交友房）、房型（liveTag）、描述、
 * 主持人（user）、相亲嘉宾（blindUser）、其他在麦上的用户和房间的标签
 */
public class BlindRoom {

    /** 房间的标签 */
    public static class Tag {
        private String tagId = "";
        private String title = "";

        public String getTagId() {
            return tagId;
        }

        public String getTitle() {
            return title;
        }
    }

    private String roomId = "";
    private int type;
    private int liveTag;
    private String description = "";
    private LiveUser user = new LiveUser();
    private LiveUser blindUser = new LiveUser();
    private List<LiveUser> otherUsers = new ArrayList<>();
    private Tag tag = new Tag();

    /**
     * 列表接口的一个房间：{roomId, uid, nickName, avatar, age, provinceName, title, liveTag, roomType,
     * blindUser:{uid,nickName,avatar,sex}, seatAvatars:[..], tagId, tagName}；没有 blindUser 时，
     * 嘉宾取麦上第一位的头像，其余麦上的是其他用户
     */
    public static BlindRoom parse(JSONObject o) {
        // o must not be null. Every read goes through opt methods, so missing keys give empty
        // strings or 0.
        BlindRoom room = new BlindRoom();
        room.roomId = o.optString("roomId");
        room.type = o.optInt("roomType", 0);
        room.liveTag = o.optInt("liveTag", 0);
        room.description = o.optString("title");
        // The host is read from the room object itself (uid, nickName, avatar, sex, age), then
        // given the province as its address.
        room.user = user(o);
        room.user.setAddress(o.optString("provinceName"));
        JSONArray seats = o.optJSONArray("seatAvatars");
        // The index of the first seat avatar that counts as another user: 0 normally, and 1 when
        // seat 0 stands in for the guest.
        int firstOther = 0;
        JSONObject blind = o.optJSONObject("blindUser");
        if (blind != null) {
            room.blindUser = user(blind);
        } else if (seats != null && seats.length() > 0) {
            room.blindUser.setAvatarUrl(seats.optString(0));
            firstOther = 1;
        }
        // The seats != null check in the loop condition makes a missing array give no other users.
        for (int i = firstOther; seats != null && i < seats.length(); i++) {
            LiveUser other = new LiveUser();
            other.setAvatarUrl(seats.optString(i));
            room.otherUsers.add(other);
        }
        room.tag.tagId = o.optString("tagId");
        room.tag.title = o.optString("tagName");
        return room;
    }

    private static LiveUser user(JSONObject o) {
        LiveUser u = new LiveUser();
        u.setUserId(o.optString("uid"));
        u.setNickName(o.optString("nickName"));
        // avatar is tried first and avatarUrl second; when both are missing, the avatar is the
        // empty string.
        u.setAvatarUrl(o.optString("avatar", o.optString("avatarUrl")));
        u.setSex(o.optString("sex"));
        String age = o.optString("age");
        // age may be missing, blank or non-numeric, and each of those ends as 0. E.g. " 27 "
        // becomes 27, while "  " trims to "" and, like "abc", throws and becomes 0.
        try {
            u.setAge(age.isEmpty() ? 0 : Integer.parseInt(age.trim()));
        } catch (NumberFormatException e) {
            u.setAge(0);
        }
        return u;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getType() {
        return type;
    }

    public int getLiveTag() {
        return liveTag;
    }

    public String getDescription() {
        return description;
    }

    public LiveUser getUser() {
        return user;
    }

    public LiveUser getBlindUser() {
        return blindUser;
    }

    public List<LiveUser> getOtherUsers() {
        return otherUsers;
    }

    public Tag getTag() {
        return tag;
    }
}
