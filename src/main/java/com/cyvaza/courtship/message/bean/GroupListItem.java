/*
 * A Serializable holder for one group in the group list: id, name, avatar URL, member count and a
 * selected flag. The setters store values without checks.
 */
package com.cyvaza.courtship.message.bean;

import java.io.Serializable;

/**
 * 描述：群组列表中的一个群
 */
public class GroupListItem implements Serializable {

    private String groupId;
    private String name;
    private String avatarUrl;
    /**
     * 0 until set. It is not checked against any member list.
     */
    private int memberCount;
    /**
     * false by default.
     */
    private boolean selected;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
