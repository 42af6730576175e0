/*
 * Holds the blind-date list items in the base builder's items, with a paging cursor where an empty
 * string means the first page. setPageSize writes the builder's bufferSize, and release clears
 * both the items and the cursor.
 */
package com.cyvaza.courtship.hnlivelist.model;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.base.ui.data.bean.LiveListItem;

import java.util.Iterator;
import java.util.List;

/**
 * 描述：相亲直播列表（旧版）的数据：列表项、分页游标（上一页最后一个房间号，"" 从头开始）和每页条数
 */
public class BlindListData extends AbstractBuilder<LiveListItem, BlindListData> {

    private String cursor = "";

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor == null ? "" : cursor;
    }

    public void setPageSize(int pageSize) {
        bufferSize = pageSize;
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it change this data.
     */
    public List<LiveListItem> getList() {
        return items;
    }

    /** 移除房间号为 roomId 的直播间 */
    public void removeByRoomId(String roomId) {
        Iterator<LiveListItem> it = items.iterator();
        while (it.hasNext()) {
            LiveListItem item = it.next();
            // Items without a live room are left in place.
            if (item.getLiveRoom() != null && item.getLiveRoom().getRoomId().equals(roomId)) {
                it.remove();
            }
        }
    }

    /** 页面销毁：数据和游标都清掉 */
    public void release() {
        clear();
        cursor = "";
    }
}
