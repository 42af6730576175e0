/*
 * Carries a live room's id, owner, group, title, cover, status, audience and play type, score,
 * notice and extra parameters through plain getters and setters. It does no parsing:
 * LiveListBean.fromJson fills seven of these fields and leaves roomUid, groupId, roomStatus and
 * otherParams unset.
 */
package com.cyvaza.live.flowers.dynamic.bean;

import java.io.Serializable;

public class LiveRoomInfoBean implements Serializable {
    private int roomId;                         //房间id
    private String roomUid;                     //房主id
    private String groupId;                     //群组id
    private String title;                       //房间标题
    private String coverUrl;                    //房间封面
    private int roomStatus;                     //房间状态
    private int audienceCount;                  //观众数量
    private int roomPlayType;                   //房间玩法类型
    /**
     * Kept as text exactly as received rather than converted to a number.
     */
    private String activityScore;               //活跃度
    private String notice;                      //公告
    /**
     * Opaque string; no code here reads or builds it.
     */
    private String otherParams;                 //其他参数

    public String getActivityScore() {
        return activityScore;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNotice() {
        return notice;
    }

    public String getOtherParams() {
        return otherParams;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomPlayType() {
        return roomPlayType;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityScore(String activityScore) {
        this.activityScore = activityScore;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Setters store the value as given, with no validation or conversion.
     */
    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomPlayType(int roomPlayType) {
        this.roomPlayType = roomPlayType;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
