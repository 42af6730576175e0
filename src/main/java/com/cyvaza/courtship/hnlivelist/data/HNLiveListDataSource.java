/*
 * Holds a live room list's items with cursor paging. The items live in the AbstractBuilder base,
 * read through getItems and size. pageCursor marks where the next page starts, and pageSize says
 * how many items to ask for. removeByRoomId drops room entries by id, release empties the list and
 * rewinds the cursor, and snapshot gives a separate list.
 */
package com.cyvaza.courtship.hnlivelist.data;

import app.base.AbstractBuilder;

import com.obnovan.libs.template.model.RoomTemplateItem;
import com.obnovan.libs.template.model.TemplateItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：直播列表的数据：列表项（模板项）、下一页的游标和每页条数。
 */
public class HNLiveListDataSource extends AbstractBuilder<TemplateItem, HNLiveListDataSource> {

    public static final int DEFAULT_PAGE_SIZE = 20;

    /** 下一页从哪里开始（上一页最后一个房间号），"" 表示从头开始 */
    private String pageCursor = "";

    private int pageSize = DEFAULT_PAGE_SIZE;

    public String getCursor() {
        return pageCursor;
    }

    public void setPageCursor(String pageCursor) {
        // A null cursor becomes "", which means starting from the beginning.
        this.pageCursor = pageCursor == null ? "" : pageCursor;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /** 每页条数（按游标分页，没有页码） */
    public int getPage() {
        // This returns the page size, the same value as getPageSize, because paging is by cursor.
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return size();
    }

    public List<TemplateItem> getDataList() {
        return getItems();
    }

    /**
     * 移除房间号为 roomId 的直播间项
     *
     * @return 是否移除了
     */
    public boolean removeByRoomId(String roomId) {
        // A null id matches nothing.
        if (roomId == null) {
            return false;
        }
        boolean removed = false;
        Iterator<TemplateItem> it = getItems().iterator();
        while (it.hasNext()) {
            TemplateItem item = it.next();
            // Items that are not RoomTemplateItem, or that have no live room, are kept. Every
            // matching item is removed, not only the first.
            if (item instanceof RoomTemplateItem && ((RoomTemplateItem) item).getLiveRoom() != null
                    && roomId.equals(((RoomTemplateItem) item).getLiveRoom().getRoomId())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** 页面销毁时释放数据 */
    public void release() {
        clear();
        // Rewinding the cursor makes the next load start from the first page.
        pageCursor = "";
    }

    public List<TemplateItem> snapshot() {
        // This is a new list, so later changes to the stored items do not show in it.
        return new ArrayList<>(getItems());
    }
}
