package com.cyvaza.courtship.lib.framework.bean;

import java.io.Serializable;

/**
 * 描述：聊天中的一方：uid、昵称、头像和所属平台（"hn" 为本应用）
 */
public class CSChatUser implements Serializable {

    private String uid;

    private String nickname;

    private String avatar;

    /** This app's users unless said otherwise (the pages that open a chat by uid name no platform). */
    private String platform = "hn";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
