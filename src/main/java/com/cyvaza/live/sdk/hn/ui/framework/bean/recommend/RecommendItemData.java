/*
 * Turns a recommended room's JSON into a RoomInfo, which holds the room's LiveUser and a Profile
 * for its card. The "roomInfo" wrapper is optional. Parts missing from the JSON keep their
 * defaults: an unfilled LiveUser and a Profile read from an empty object.
 */
package com.cyvaza.live.sdk.hn.ui.framework.bean.recommend;

import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * A room recommended in the single live room: the room's user (who and in which room) and the
 * profile shown on its card (nickname, age, city, avatar).
 */
public class RecommendItemData {

    private RoomInfo roomInfo = new RoomInfo();

    public RecommendItemData() {
    }

    /** {"roomInfo": {"user": {...}, "profile": {...}}} or the room info itself. */
    public RecommendItemData(JSONObject json) {
        // optJSONObject gives null when "roomInfo" is absent or not an object; the whole json is
        // then read as the room info itself.
        JSONObject room = json.optJSONObject("roomInfo");
        roomInfo = new RoomInfo(room != null ? room : json);
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public static class RoomInfo {
        private LiveUser user = new LiveUser();
        private Profile profile = new Profile();

        public RoomInfo() {
        }

        /**
         * json must not be null. Without "user", the default LiveUser stays unfilled; without
         * "profile", the Profile still exists.
         */
        public RoomInfo(JSONObject json) {
            JSONObject u = json.optJSONObject("user");
            if (u != null) {
                user.instanceFromLiveEvent(u);
            }
            JSONObject p = json.optJSONObject("profile");
            profile = new Profile(p != null ? p : new JSONObject());
        }

        public LiveUser getUser() {
            return user;
        }

        public Profile getProfile() {
            return profile;
        }
    }

    public static class Profile {
        private String nickname;
        private String age;
        private String city;
        private String avatarUrl;

        public Profile() {
        }

        public Profile(JSONObject json) {
            // "nickname" wins over "nickName". When neither key exists, the result is "" rather
            // than null; avatarUrl and avatar work the same way.
            nickname = json.optString("nickname", json.optString("nickName"));
            // Unlike nickname and avatarUrl, age and city stay null when their key is absent, so
            // callers can tell a missing value from an empty one.
            age = json.has("age") ? json.optString("age") : null;
            city = json.has("city") ? json.optString("city") : null;
            avatarUrl = json.optString("avatarUrl", json.optString("avatar"));
        }

        public String getNickname() {
            return nickname;
        }

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
