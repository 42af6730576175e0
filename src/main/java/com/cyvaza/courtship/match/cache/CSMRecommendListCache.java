/*
 * Keeps the old recommend list's users in the inherited builder list, together with the cursor for
 * the next request.
 */
package com.cyvaza.courtship.match.cache;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.match.bean.CSMRecommendListEntityOld;

import java.util.List;

/**
 * 描述：推荐列表（旧版）的数据和分页游标（上一页最后一个用户的 uid，"" 表示第一页）
 */
public class CSMRecommendListCache extends AbstractBuilder<CSMRecommendListEntityOld, CSMRecommendListCache> {

    private String pageCursor = "";

    public String getPageCursor() {
        return pageCursor;
    }

    public void setPageCursor(String pageCursor) {
        // Null is stored as "", so getPageCursor never returns null and "" still means the first
        // page.
        this.pageCursor = pageCursor == null ? "" : pageCursor;
    }

    public List<CSMRecommendListEntityOld> getDataList() {
        return items;
    }
}
