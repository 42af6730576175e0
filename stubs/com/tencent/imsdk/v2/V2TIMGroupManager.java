// Stand-in for Tencent IM's group manager (com.tencent.imsdk.v2.V2TIMGroupManager): changes the in-process groups
// of the V2TIMManager stand-in (name, all-muted, a member's mute time).
package com.tencent.imsdk.v2;

public class V2TIMGroupManager {

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        V2TIMManager.Group g = info == null ? null : m.group(info.getGroupID());
        if (g == null) {
            m.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        synchronized (m) {
            if (info.getGroupName() != null) g.name = info.getGroupName();
            if (info.isAllMutedSet()) g.allMuted = info.isAllMuted();
        }
        m.ok(callback);
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        V2TIMManager.Group g = m.group(groupID);
        if (g == null) {
            m.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        synchronized (m) {
            if (seconds <= 0) g.mutedUntil.remove(userID);
            else g.mutedUntil.put(userID, System.currentTimeMillis() + seconds * 1000L);
        }
        m.ok(callback);
    }
}
