/*
 * A plain Serializable holder for one user in the attention list: uid, nickname, avatar URL, sex
 * as a string, whether the user is live, and a selected flag. The setters store values without any
 * checks.
 */
package com.cyvaza.courtship.message.bean;

import java.io.Serializable;

/**
 * 描述：关注列表中的一个用户
 */
public class AttentionListItem implements Serializable {

    /**
     * The string fields stay null until set.
     */
    private String uid;
    private String nickname;
    private String avatarUrl;
    private String sex;
    /**
     * living and selected both start false.
     */
    private boolean living;
    private boolean selected;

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

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
