/*
 * A serializable record of one invited user. The JSON constructor fills uid, nickname, avatarUrl
 * and inviteTime, and the getters only read them.
 */
package com.cyvaza.courtship.user.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 描述：我邀请来的一位用户
 */
public class InvitationBean implements Serializable {

    private String uid;
    private String nickname;
    private String avatarUrl;
    private long inviteTime;

    public InvitationBean() {
    }

    /**
     * optString turns missing keys into "", and optLong turns a missing inviteTime into 0.
     */
    public InvitationBean(JSONObject json) {
        uid = json.optString("uid");
        nickname = json.optString("nickname");
        avatarUrl = json.optString("avatarUrl");
        inviteTime = json.optLong("inviteTime");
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

    public long getInviteTime() {
        return inviteTime;
    }
}
