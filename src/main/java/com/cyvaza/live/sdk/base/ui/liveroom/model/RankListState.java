package com.cyvaza.live.sdk.base.ui.liveroom.model;

import com.cyvaza.live.sdk.base.ui.ranklist.bean.RankListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a paged rank list stands: the page to load next, its size, the cursor (the last row read,
 * "" before the first page) and the rows shown below the top three. There may be more while a
 * cursor is set; an empty page ends the list.
 */
public class RankListState {

    private String cursor = "";
    private int page = 1;
    private int pageSize = 20;
    private final List<RankListBean> rankList = new ArrayList<>();

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor == null ? "" : cursor;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }

    public void clearRankList() {
        rankList.clear();
    }

    public boolean hasMore() {
        return !cursor.isEmpty();
    }

    /** The dialog closed: the rows go. */
    public void release() {
        rankList.clear();
        cursor = "";
        page = 1;
    }
}
