/*
 * Receives the events of a live list load: a loaded page with the cursor for the next page, a load
 * that ended without data, an empty first page, an item tap, and the raw JSON of the answer.
 */
package com.cyvaza.live.sdk.base.ui.data.listener;

import com.cyvaza.live.sdk.base.ui.data.bean.LiveLoadResult;
import com.cyvaza.live.sdk.base.ui.data.bean.LiveListItem;

import org.json.JSONObject;

import java.util.List;

/**
 * 描述：直播列表数据的回调：一页加载到了（及下一页的游标）、加载失败、没有数据、一项被点击、接口的原始数据
 */
public interface LiveDataCallback {

    /**
     * itemArray holds this page's items; pass cursor back when asking for the following page.
     */
    void onDataLoaded(LiveLoadResult loadResult, String cursor, List<LiveListItem> itemArray);

    /** 加载结束但没有取到数据（失败） */
    void onLoadCompleted(LiveLoadResult loadResult);

    /** 第一页就没有数据 */
    void onLoadEmpty();

    void onItemClicked(LiveListItem item);

    void onJsonReceived(JSONObject jsonObject);
}
