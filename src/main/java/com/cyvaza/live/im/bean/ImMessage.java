package com.cyvaza.live.im.bean;

import android.text.TextUtils;

/**
 * What an IM group call is about: the group (groupId, or roomId / targetId as other callers name
 * it) and, for creating one, its name (groupName, or messageId).
 */
public class ImMessage {

    /** Name for a group that is created (callers put the current time in it). */
    public String messageId;
    public String groupName;

    /** The group to join or quit. */
    public String roomId;
    public String groupId;
    public String targetId;

    /**
     * true: the group becomes the manager's current live group (ImManager.groupInfo) when joined;
     * false: it is joined beside it (e.g. the square chat group) and the current group stays.
     */
    public boolean enabled = true;

    /** The group id, whichever field the caller filled. */
    public String getGroupId() {
        if (!TextUtils.isEmpty(groupId)) {
            return groupId;
        }
        if (!TextUtils.isEmpty(roomId)) {
            return roomId;
        }
        return targetId;
    }

    /** The name of a group to create, whichever field the caller filled. */
    public String getGroupName() {
        if (!TextUtils.isEmpty(groupName)) {
            return groupName;
        }
        if (!TextUtils.isEmpty(messageId)) {
            return messageId;
        }
        return String.valueOf(System.currentTimeMillis());
    }
}
