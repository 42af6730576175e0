package com.cyvaza.courtship.hnlivelist.behavior;

import com.cyvaza.courtship.hnlivelist.model.RecreationItem;

import org.json.JSONObject;

import java.util.List;

/**
 * 描述：娱乐直播列表（旧版）的视图，接收 RecreationListPresenter 加载的房间
 */
public interface RecreationListView {

    /**
     * @param data          本页的全部房间（关注的在前，推荐的在后）
     * @param dataFollow    本页我关注的主播的房间
     * @param dataRecommend 本页推荐的房间
     */
    void onDataLoaded(List<RecreationItem> data, List<RecreationItem> dataFollow, List<RecreationItem> dataRecommend);

    /** 没有取到数据（请求失败） */
    void onDataEmpty();

    /** 接口返回的原始数据 */
    void onJsonResponse(JSONObject response);
}
