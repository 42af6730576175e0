/*
 * A Serializable holder for the user a message-list row belongs to: uid, nickname, avatar URL and
 * sex. All are strings that stay null until set.
 */
package com.cyvaza.courtship.message.bean;

import java.io.Serializable;

/**
 * 描述：消息列表一行所属的用户
 */
public class MessageExtra implements Serializable {

    private String uid;
    private String nickname;
    private String avatarUrl;
    private String sex;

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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
