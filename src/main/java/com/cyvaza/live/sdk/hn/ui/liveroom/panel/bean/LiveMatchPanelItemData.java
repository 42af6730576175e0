package com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean;

import org.json.JSONObject;

/**
 * A user of the matchmaker panel of the blind-date room: who (userId, nickName, avatarUrl, sex,
 * age, cityName / location), whether online (onlineState 1), how often on the mic
 * (upperWheatCount) and the state of the invitation sent to them (inviteState: 0 not invited,
 * 1 invited).
 */
public class LiveMatchPanelItemData {

    private String userId;
    private String nickName;
    private String avatarUrl;
    private String sex;
    private int age;
    private String cityName;
    private String location;
    private int onlineState;
    private int inviteState;
    private int upperWheatCount;
    /** Cursor of the page this user came in; the next page is asked for after it. */
    private String pageId;

    public LiveMatchPanelItemData() {
    }

    public LiveMatchPanelItemData(JSONObject json) {
        userId = json.has("userId") ? json.optString("userId") : json.optString("uid");
        nickName = json.optString("nickName", json.optString("nickname"));
        avatarUrl = json.optString("avatarUrl", json.optString("avatar"));
        sex = json.optString("sex");
        age = json.optInt("age");
        cityName = json.optString("cityName");
        location = json.optString("location", cityName);
        onlineState = json.has("onlineState") ? json.optInt("onlineState") : json.optInt("onlineStatus");
        inviteState = json.has("inviteState") ? json.optInt("inviteState") : json.optInt("inviteStatus");
        upperWheatCount = json.optInt("upperWheatCount");
        pageId = json.optString("pageId");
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

    public String getCityName() {
        return cityName;
    }

    public String getLocation() {
        return location;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public int getInviteState() {
        return inviteState;
    }

    public void setInviteState(int inviteState) {
        this.inviteState = inviteState;
    }

    public int getUpperWheatCount() {
        return upperWheatCount;
    }

    public String getPageId() {
        return pageId;
    }
}
