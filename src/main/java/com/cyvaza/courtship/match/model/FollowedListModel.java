/*
 * Holds followed-user list data with a fixed page size of 20 and a paging cursor that is kept as a
 * non-null string.
 */
package com.cyvaza.courtship.match.model;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.match.bean.CSMFollowedListEntity;

/**
 * 我关注的人：列表数据，及分页的游标（上一页最后一个用户的 uid，空为第一页）
 */
public class FollowedListModel extends AbstractBuilder<CSMFollowedListEntity, FollowedListModel> {

    public static final int PAGE_SIZE = 20;

    private String lastCursor = "";

    public String getLastCursor() {
        return lastCursor;
    }

    /**
     * Null is stored as "", so readers can test for the first page without a null check.
     */
    public void setLastCursor(String lastCursor) {
        this.lastCursor = lastCursor == null ? "" : lastCursor;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }
}
