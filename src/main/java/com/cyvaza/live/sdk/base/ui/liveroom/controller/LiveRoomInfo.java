package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The room shown, as the enter/info answer of LIVE-API gives it (roomId, liveTag, title, anchor,
 * micUsers, viewers, imGroupId, isAnchor, onMic ...).
 */
public class LiveRoomInfo {

    private String roomId = "";
    private int liveTag;
    private int liveType;
    private String title = "";
    private String coverUrl = "";
    private String imGroupId = "";
    private int audienceCount;
    private int liveStatus;
    private boolean anchorSelf;
    private boolean onMic;
    private LiveUser anchor;
    private final List<LiveUser> micUsers = new ArrayList<>();
    private final List<LiveUser> viewers = new ArrayList<>();
    private JSONObject json = new JSONObject();

    public static LiveRoomInfo fromJson(JSONObject o) {
        LiveRoomInfo info = new LiveRoomInfo();
        if (o == null) return info;
        info.json = o;
        info.roomId = o.optString("roomId", o.optString("roomID", ""));
        info.liveTag = o.optInt("liveTag", 4);
        info.liveType = o.optInt("liveType", info.liveTag);
        info.title = o.optString("title", "");
        info.coverUrl = o.optString("coverUrl", "");
        info.imGroupId = o.optString("imGroupId", info.roomId);
        info.audienceCount = o.optInt("audienceCount", 0);
        info.liveStatus = o.optInt("status", 1);
        info.anchorSelf = o.optInt("isAnchor", 0) == 1;
        info.onMic = o.optInt("onMic", 0) == 1;
        JSONObject a = o.optJSONObject("anchor");
        info.anchor = a != null ? parseUser(a) : null;
        readUsers(o.optJSONArray("micUsers"), info.micUsers);
        for (LiveUser u : info.micUsers) u.setMacLinked(true); // on the mic: linked
        readUsers(o.optJSONArray("viewers"), info.viewers);
        return info;
    }

    /** The seven-person room's heartbeat game stage (0 not started ... 5 round over; "heartbeatStage"). */
    public int getHeartbeatStage() {
        return json.optInt("heartbeatStage", 0);
    }

    /** The room's kind (its live type: 1 blind-date, 2 single, 6 seven-person). */
    public int getRoomType() {
        return liveType;
    }

    /** Whether the user waits in the room's mic queue ("applies": [uid ...] of the room answer). */
    public boolean isInMicQueue(String userId) {
        JSONArray applies = json.optJSONArray("applies");
        if (applies == null || userId == null) return false;
        for (int i = 0; i < applies.length(); i++) {
            if (userId.equals(applies.optString(i))) return true;
        }
        return false;
    }

    static void readUsers(JSONArray array, List<LiveUser> into) {
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) {
            JSONObject u = array.optJSONObject(i);
            if (u != null) into.add(parseUser(u));
        }
    }

    public static LiveUser parseUser(JSONObject json) {
        LiveUser user = new LiveUser();
        user.setUserId(json.optString("uid", json.optString("userId", "")));
        user.setNickName(json.optString("nickname", json.optString("nickName", "")));
        user.setAvatarUrl(json.optString("avatar", json.optString("avatarUrl", "")));
        return user;
    }

    // the room's controller (LiveRoomContext.getRoomInfo sets it); not part of the room's data
    private transient LiveRoomContext owner;

    void setOwner(LiveRoomContext owner) {
        this.owner = owner;
    }

    /** The room page as a fragment (the Fx seven-person room's dialogs bind their requests to it). */
    public androidx.fragment.app.Fragment getFragment() {
        return owner == null || owner.getHost() == null ? null : owner.getHost().getFragment();
    }

    /** The room the user is in: this one once entered (it has an id), else null. */
    public LiveRoomInfo getCurrentRoom() {
        return roomId == null || roomId.isEmpty() ? null : this;
    }

    /** The anchor's hand on the room's seats (its controller's SeatHelper), null outside a room page. */
    public SeatHelper getSeatController() {
        return owner == null ? null : owner.getSeatHelper();
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId == null ? "" : roomId;
    }

    public int getLiveTag() {
        return liveTag;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getTitle() {
        return title;
    }

    public String getRoomTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public int getOnlineNum() {
        return audienceCount;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /** Whether the current user hosts this room. */
    public boolean isAnchorSelf() {
        return anchorSelf;
    }

    public boolean isSelfOnMic() {
        return onMic;
    }

    /** The logged-in user as this room knows them (their mic seat when on the mic). */
    /** getCurrentUser, under the name some holders call. */
    public LiveUser getSelfUser() { return getCurrentUser(); }

    public LiveUser getCurrentUser() {
        LiveUser self = com.cyvaza.live.sdk.base.ui.LiveSdkManager.getInstance().getCurrentUser();
        String id = self == null ? null : self.getUserId();
        if (id != null) {
            for (LiveUser u : micUsers) {
                if (id.equals(u.getUserId())) return u;
            }
        }
        return self != null ? self : new LiveUser();
    }

    /** Which triggers the "more" panel shows (0 all, 1 filtered for the role, 2 by visibility). */
    public int getPanelVisibleState() {
        return json.optInt("panelVisibleState", 0);
    }

    /** The logged-in user's mic link (isMacLinked: on the mic now). */
    public LiveUser getLinkMicInfo() {
        LiveUser self = getCurrentUser();
        LiveUser link = new LiveUser();
        link.setUserId(self.getUserId());
        link.setMacLinked(self.isMacLinked() || isSelfOnMic() || micUsers.contains(self));
        return link;
    }

    /** The room id, under the name the report dialog uses. */
    public String getLiveRoomId() {
        return roomId;
    }

    /** Whether the room answer lists the user among its harassment suspects ("suspects": [uid ...]). */
    public boolean isHarassmentSuspect(String userId) {
        org.json.JSONArray suspects = json.optJSONArray("suspects");
        if (suspects == null || userId == null) return false;
        for (int i = 0; i < suspects.length(); i++) {
            if (userId.equals(suspects.optString(i))) return true;
        }
        return false;
    }

    public LiveUser getAnchor() {
        return anchor;
    }

    public LiveUser getAnchorUser() {
        return anchor;
    }

    public String getUserId() {
        return anchor == null ? "" : anchor.getUserId();
    }

    public List<LiveUser> getMicUsers() {
        return micUsers;
    }

    public List<LiveUser> getGuests() {
        return micUsers;
    }

    public List<LiveUser> getViewers() {
        return viewers;
    }

    /** Where the room was entered from, as the server tells it ("" when not said): recharges name it. */
    public String getSource() {
        return json.optString("source", "");
    }

    /** The room's answer as read (toJson), under the name the quick invitation checks. */
    public JSONObject getInfo() {
        return toJson();
    }

    public JSONObject toJson() {
        return json;
    }
}
