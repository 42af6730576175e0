package com.cyvaza.live.im.model;

/**
 * The IM group the user is in now (the live room's chat group).
 */
public class GroupInfo {

    public String groupId;
    public String groupName;
    /** true when this user created the group (the anchor). */
    public boolean owner;

    public GroupInfo(String groupId, String groupName, boolean owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
    }
}
