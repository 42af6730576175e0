package com.cyvaza.courtship.hnlivelist.behavior;

import com.obnovan.libs.template.model.RoomTemplateItem;

import java.util.List;

/**
 * 描述：娱乐直播列表的视图，接收 BlindRecreationPresenter 加载的房间
 */
public interface LiveListDataView {

    /**
     * @param mRoomDataList 本次加载到的房间；没有房间时为空列表
     */
    void onDataLoaded(List<RoomTemplateItem> mRoomDataList);

    /**
     * @param error 失败说明
     */
    void onLoadError(String error);
}
