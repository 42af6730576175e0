package com.cyvaza.live.sdk.base.ui.liveredpacket.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Who sent a live red packet, as the logged-in user sees them: followStatus 1 followed, guardStatus 1 guarded
 * (the red packet dialog's follow/guard button). Read from {uid, nickname, avatar, followStatus, guardStatus}.
 */
public class PacketSender implements Serializable {

    private String userId = "";
    private String nickname = "";
    private String avatar = "";
    private int followStatus;
    private int guardStatus;

    public static PacketSender fromJson(JSONObject o) {
        PacketSender s = new PacketSender();
        if (o != null) {
            s.userId = o.optString("uid", o.optString("userId", ""));
            s.nickname = o.optString("nickname", o.optString("nickName", ""));
            s.avatar = o.optString("avatar", o.optString("avatarUrl", ""));
            s.followStatus = o.optInt("followStatus", 0);
            s.guardStatus = o.optInt("guardStatus", 0);
        }
        return s;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getGuardStatus() {
        return guardStatus;
    }

    public void setGuardStatus(int guardStatus) {
        this.guardStatus = guardStatus;
    }
}
