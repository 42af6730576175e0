// Stand-in for Tencent IM's V2TIMUserInfo (com.tencent.imsdk.v2.V2TIMUserInfo).
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {
    protected String userID;
    protected String nickName;
    protected String faceUrl;

    public V2TIMUserInfo() {
    }

    public V2TIMUserInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    @Override
    public String toString() {
        return "V2TIMUserInfo{userID=" + userID + "}";
    }
}
