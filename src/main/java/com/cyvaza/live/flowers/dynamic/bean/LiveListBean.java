/*
 * Builds one live-room list entry from JSON. fromJson reads the top-level cover and uid, a
 * UserProfile from the nested "userInfo", and a LiveRoomInfoBean from the nested "roomInfo" plus a
 * top-level activityScore.
 */
package com.cyvaza.live.flowers.dynamic.bean;

import app.util.JsonUtils;

import live.core.module.common.model.UserProfile;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveListBean implements Serializable {

    private String coverPicture;
    private LiveRoomInfoBean roomInfo;
    private String uid;
    private UserProfile userInfo;

    public String getCoverPicture() {
        return coverPicture;
    }

    public LiveRoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public String getUid() {
        return uid;
    }

    public UserProfile getUserInfo() {
        return userInfo;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public void setRoomInfo(LiveRoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Always returns a new bean with both nested objects set. Only the keys read here are filled,
     * so the room's roomUid, groupId, roomStatus and otherParams are left unset.
     */
    public static LiveListBean fromJson(JSONObject json){
        LiveListBean liveroomListBean=new LiveListBean();
        liveroomListBean.setCoverPicture(JsonUtils.getString("coverPicture",json));
        liveroomListBean.setUid(JsonUtils.getString("uid",json));

        // Takes gender as a string and copies just five fields, both uid and originalUid among
        // them, from the nested object.
        UserProfile userInfo=new UserProfile();
        JSONObject userInfoJsonObj=JsonUtils.getJsonObject(json,"userInfo");
        userInfo.setGender(JsonUtils.getString("gender",userInfoJsonObj));
        userInfo.setNickName(JsonUtils.getString("nickName",userInfoJsonObj));
        userInfo.setAvatar(JsonUtils.getString("avatar",userInfoJsonObj));
        userInfo.setOriginalUid(JsonUtils.getString("originalUid",userInfoJsonObj));
        userInfo.setUid(JsonUtils.getString("uid",userInfoJsonObj));
        liveroomListBean.setUserInfo(userInfo);

        LiveRoomInfoBean roomInfoBean=new LiveRoomInfoBean();
        // activityScore is read from the outer entry, not from the "roomInfo" object like the
        // other room fields.
        roomInfoBean.setActivityScore(JsonUtils.getString("activityScore",json));

        JSONObject jsonObject=JsonUtils.getJsonObject(json,"roomInfo");
        // roomId is stored as an int here, while StartLiveBean keeps its roomId as a string.
        roomInfoBean.setRoomId(JsonUtils.getInt("roomId",jsonObject));
        roomInfoBean.setNotice(JsonUtils.getString("notice",jsonObject));
        roomInfoBean.setAudienceCount(JsonUtils.getInt("audienceCount",jsonObject));
        roomInfoBean.setRoomPlayType(JsonUtils.getInt("roomPlayType",jsonObject));
        roomInfoBean.setTitle(JsonUtils.getString("title",jsonObject));
        roomInfoBean.setCoverUrl(JsonUtils.getString("coverUrl",jsonObject));
        liveroomListBean.setRoomInfo(roomInfoBean);

        return liveroomListBean;
    }


}
