/*
 * Turns group detail JSON into a GroupInfo. fromJson fills the id, name, avatar and members,
 * calling GroupMember.fromJson for each member object. Fields start as "" and 0, so a null JSON
 * gives an empty group instead of null.
 */
package com.cyvaza.courtship.message.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情：群 id、群名、群头像、成员数，以及成员（群主在第一个）
 */
public class GroupInfo {

    private String groupId = "";
    private String name = "";
    private String avatar = "";
    private int memberCount;
    /**
     * Final and never replaced; getMembers hands out this same list.
     */
    private final List<GroupMember> members = new ArrayList<>();

    public static GroupInfo fromJson(JSONObject json) {
        GroupInfo info = new GroupInfo();
        // For null input the result has empty strings, no members and a member count of 0.
        if (json == null) return info;
        // optString returns "" for a missing key, so these fields never become null.
        info.groupId = json.optString("groupId");
        info.name = json.optString("groupName");
        info.avatar = json.optString("avatar");
        JSONArray array = json.optJSONArray("members");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not objects are skipped, and the members keep their array order.
            if (o != null) info.members.add(GroupMember.fromJson(o));
        }
        // Must run after the loop, because the fallback is the parsed count. With 3 parsed members
        // and no memberCount key the result is 3. With an explicit memberCount of 50 the result is
        // 50, whatever the list size.
        info.memberCount = json.optInt("memberCount", info.members.size());
        return info;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * Returns the internal list, so a caller's changes show up in this GroupInfo.
     */
    public List<GroupMember> getMembers() {
        return members;
    }

    /**
     * 群成员：uid、昵称、头像
     */
    public static class GroupMember {

        private String uid = "";
        private String name = "";
        private String avatar = "";

        /**
         * json must not be null; fromJson above calls this only for non-null objects.
         */
        public static GroupMember fromJson(JSONObject json) {
            GroupMember member = new GroupMember();
            member.uid = json.optString("uid");
            member.name = json.optString("name");
            member.avatar = json.optString("avatar");
            return member;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
