package com.obnovan.libs.framework.model;

/**
 * A user linked on the mic of a room, as the room cards show them (an avatar in the link-mic
 * row).
 */
public class LinkMicUser {

    private String uid;
    private String nickName;
    private String avatarUrl;

    public LinkMicUser() {
    }

    public LinkMicUser(String uid, String nickName, String avatarUrl) {
        this.uid = uid;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
