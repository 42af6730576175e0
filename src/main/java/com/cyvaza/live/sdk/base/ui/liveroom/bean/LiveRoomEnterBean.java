/*
 * Builds a room bean from the server's JSON and accepts more than one spelling of several keys.
 * Missing strings become "" and a missing mic list stays empty, but the anchor stays null when no
 * anchor object is found.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.bean;

import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the server says about a live room when it is entered or recommended: the room id, its
 * anchor (user), how the room was reached (source, sourceType) and the users on the mics.
 */
public class LiveRoomEnterBean implements Serializable {

    private String roomId = "";
    private LiveUser user;
    private String source = "";
    private int sourceType;
    private List<LiveUser> micUsers = new ArrayList<>();

    public LiveRoomEnterBean() {
    }

    /**
     * Reads {"roomId":..,"userInfo":{..},"source":..,"sourceType":..,"micUsers":[{..}]}
     * ("user" and "anchor" are read for the anchor too).
     */
    public static LiveRoomEnterBean fromJson(JSONObject json) {
        LiveRoomEnterBean bean = new LiveRoomEnterBean();
        if (json == null) {
            return bean;
        }
        // Reads "roomId" first, then "room_id", then falls back to "". For example,
        // {"room_id":"r9"} gives "r9".
        bean.roomId = json.optString("roomId", json.optString("room_id", ""));
        // Tries the anchor object under "userInfo", then "user", then "anchor", and the first JSON
        // object found wins.
        JSONObject u = json.optJSONObject("userInfo");
        if (u == null) u = json.optJSONObject("user");
        if (u == null) u = json.optJSONObject("anchor");
        if (u != null) {
            bean.user = parseUser(u);
        }
        bean.source = json.optString("source", "");
        bean.sourceType = json.optInt("sourceType", 0);
        JSONArray mics = json.optJSONArray("micUsers");
        if (mics != null) {
            for (int i = 0; i < mics.length(); i++) {
                // Entries that aren't objects are skipped, so micUsers can be shorter than the
                // array.
                JSONObject m = mics.optJSONObject(i);
                if (m != null) {
                    bean.micUsers.add(parseUser(m));
                }
            }
        }
        return bean;
    }

    /**
     * Each field tries two keys and falls back to "" when both are missing. For example,
     * {"userId":"u1","nickname":"A"} gives id u1, nickname A and avatar "".
     */
    private static LiveUser parseUser(JSONObject json) {
        LiveUser user = new LiveUser();
        user.setUserId(json.optString("uid", json.optString("userId", "")));
        user.setNickName(json.optString("nickname", json.optString("nickName", "")));
        user.setAvatarUrl(json.optString("avatar", json.optString("avatarUrl", "")));
        return user;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId == null ? "" : roomId;
    }

    /** The room's anchor (the recommended user). */
    public LiveUser getUser() {
        return user;
    }

    /**
     * Returns the same anchor as getUser.
     */
    public LiveUser getLiveUser() {
        return user;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }

    /** The anchor's user id, "" without an anchor. */
    public String getUserId() {
        // Returns "" both when there is no anchor and when the anchor's id is null.
        return user == null || user.getUserId() == null ? "" : user.getUserId();
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public List<LiveUser> getMicUsers() {
        return micUsers;
    }

    public void setMicUsers(List<LiveUser> micUsers) {
        // A null argument becomes a new empty list, so getMicUsers never returns null. A non-null
        // list is stored as given, not copied.
        this.micUsers = micUsers == null ? new ArrayList<LiveUser>() : micUsers;
    }
}
