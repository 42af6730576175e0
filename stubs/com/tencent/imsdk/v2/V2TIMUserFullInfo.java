// Stand-in for Tencent IM's V2TIMUserFullInfo (com.tencent.imsdk.v2.V2TIMUserFullInfo).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo extends V2TIMUserInfo {
    public V2TIMUserFullInfo(String userID) {
        super(userID);
    }
}
