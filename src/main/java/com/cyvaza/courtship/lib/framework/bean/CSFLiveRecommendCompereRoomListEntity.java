/*
 * One item of the recommendation lists, grouping a host profile, a live user profile and a live
 * room. Each part is null until its setter is called. The class has no parsing logic and does not
 * check that the three parts describe the same room.
 */
package com.cyvaza.courtship.lib.framework.bean;

public class CSFLiveRecommendCompereRoomListEntity {

    private CSFCompereInfoEntity compereInfoEntity;

    private CSFLiveUserInfoEntity liveUserInfoEntity;

    private CSFLiveRoomEntity liveRoomEntity;

    public CSFCompereInfoEntity getCompereInfoEntity() {
        return compereInfoEntity;
    }

    public void setCompereInfoEntity(CSFCompereInfoEntity compereInfoEntity) {
        this.compereInfoEntity = compereInfoEntity;
    }

    public CSFLiveUserInfoEntity getLiveUserInfoEntity() {
        return liveUserInfoEntity;
    }

    public void setLiveUserInfoEntity(CSFLiveUserInfoEntity liveUserInfoEntity) {
        this.liveUserInfoEntity = liveUserInfoEntity;
    }

    public CSFLiveRoomEntity getLiveRoomEntity() {
        return liveRoomEntity;
    }

    public void setLiveRoomEntity(CSFLiveRoomEntity liveRoomEntity) {
        this.liveRoomEntity = liveRoomEntity;
    }
}
