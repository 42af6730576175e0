package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.model;

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean.LiveMatchPanelItemData;

import org.json.JSONObject;

/**
 * A user of the matchmaker's anchor panel of the seven-person room: who (userId, nickName,
 * avatarUrl, sex, age, city), whether online, how often on the mic (upperWheatCount) and the state
 * of the invitation sent to them (inviteStatus).
 */
public class AnchorItem {

    private String userId;
    private String nickName;
    private String avatarUrl;
    private String sex;
    private int age;
    private String cityCode;
    private String cityName;
    private int onlineStatus;
    private int inviteStatus;
    private int upperWheatCount;
    private String id;

    public AnchorItem() {
    }

    public AnchorItem(JSONObject json) {
        userId = json.has("userId") ? json.optString("userId") : json.optString("uid");
        nickName = json.optString("nickName", json.optString("nickname"));
        avatarUrl = json.optString("avatarUrl", json.optString("avatar"));
        sex = json.optString("sex");
        age = json.optInt("age");
        cityCode = json.optString("cityCode");
        cityName = json.optString("cityName");
        onlineStatus = json.optInt("onlineStatus", json.optInt("onlineState"));
        inviteStatus = json.optInt("inviteStatus", json.optInt("inviteState"));
        upperWheatCount = json.optInt("upperWheatCount");
        id = json.optString("pageId", json.optString("id", userId));
    }

    /** A user of the 七色花 room's panel list (MatchPanelRequester); that list carries no city code. */
    public AnchorItem(LiveMatchPanelItemData user) {
        userId = user.getUserId();
        nickName = user.getNickName();
        avatarUrl = user.getAvatarUrl();
        sex = user.getSex();
        age = user.getAge();
        cityName = user.getCityName();
        onlineStatus = user.getOnlineState();
        inviteStatus = user.getInviteState();
        upperWheatCount = user.getUpperWheatCount();
        id = user.getPageId();
    }

    /** The user's cursor in the list (the next page starts after it). */
    public String getId() {
        return id == null || id.isEmpty() ? userId : id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public int getUpperWheatCount() {
        return upperWheatCount;
    }
}
