/*
 * Keeps recommend-list items in the inherited builder list, along with the paging state for the
 * next request: a cursor and a page size that starts at DEFAULT_PAGE_SIZE.
 */
package com.cyvaza.courtship.match.data;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.match.bean.RecommendResponse;

import java.util.List;

/**
 * 描述：推荐列表的数据：列表项、下一页的游标（上一页最后一个用户的 uid）和每页条数。
 */
public class RecommendDataSource extends AbstractBuilder<RecommendResponse, RecommendDataSource> {

    public static final int DEFAULT_PAGE_SIZE = 20;

    /** 下一页从哪个用户之后开始，"" 表示从头开始 */
    private String prefixUid = "";

    private int pageSize = DEFAULT_PAGE_SIZE;

    public String getPrefixUid() {
        return prefixUid;
    }

    public void setPrefixUid(String prefixUid) {
        // Null becomes "", so a missing cursor means starting over from the first page rather than
        // storing null.
        this.prefixUid = prefixUid == null ? "" : prefixUid;
    }

    /**
     * Overrides the inherited page size with this settable field, so setPageSize changes the value
     * this source reports.
     */
    @Override
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<RecommendResponse> getDataList() {
        return getItems();
    }
}
