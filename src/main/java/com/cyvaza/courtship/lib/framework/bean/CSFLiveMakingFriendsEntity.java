/*
 * Holder for two lists of host-room items: the recommended list and the pinned list. Both are
 * plain fields that start as null and keep whatever list reference the setters receive.
 */
package com.cyvaza.courtship.lib.framework.bean;

import java.util.List;

public class CSFLiveMakingFriendsEntity {

    /** 推荐列表数据 */
    private List<CSFLiveRecommendCompereRoomListEntity> recommendDataList;

    /** 置顶列表数据 */
    private List<CSFLiveRecommendCompereRoomListEntity> stickDataList;

    public List<CSFLiveRecommendCompereRoomListEntity> getRecommendDataList() {
        return recommendDataList;
    }

    public void setRecommendDataList(List<CSFLiveRecommendCompereRoomListEntity> recommendDataList) {
        this.recommendDataList = recommendDataList;
    }

    public List<CSFLiveRecommendCompereRoomListEntity> getStickDataList() {
        return stickDataList;
    }

    public void setStickDataList(List<CSFLiveRecommendCompereRoomListEntity> stickDataList) {
        this.stickDataList = stickDataList;
    }
}
