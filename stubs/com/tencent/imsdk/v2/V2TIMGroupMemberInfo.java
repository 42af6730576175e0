// Stand-in for Tencent IM's V2TIMGroupMemberInfo (com.tencent.imsdk.v2.V2TIMGroupMemberInfo).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    private final String userID;

    public V2TIMGroupMemberInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
