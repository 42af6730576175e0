// Stand-in for Tencent IM's V2TIMGroupInfo (com.tencent.imsdk.v2.V2TIMGroupInfo): the settings a setGroupInfo call carries.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    private String groupID;
    private String groupName;
    private boolean allMuted;
    private boolean allMutedSet;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isAllMuted() {
        return allMuted;
    }

    public void setAllMuted(boolean allMuted) {
        this.allMuted = allMuted;
        this.allMutedSet = true;
    }

    boolean isAllMutedSet() {
        return allMutedSet;
    }
}
