/*
 * Stores the order-hall list in the inherited builder list, plus the filter key for the next
 * request. remove and getList both work on the list returned by getItems.
 */
package com.cyvaza.courtship.match.data;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.lib.framework.summon.bean.CSRobToChatBean;

import java.util.List;

/**
 * 描述：接单大厅的列表（新的召唤在最前），以及下一次请求的过滤键（最新一条的 callID，"" 表示整页刷新）
 */
public class RobDataList extends AbstractBuilder<CSRobToChatBean, RobDataList> {

    private String pageKey = "";

    public void addPageKey(String pageKey) {
        // Null is stored as "", which requests a full refresh.
        this.pageKey = pageKey == null ? "" : pageKey;
    }

    public String getPageKey() {
        return pageKey;
    }

    public List<CSRobToChatBean> getList() {
        return getItems();
    }

    public CSRobToChatBean remove(int index) {
        // Like List.remove, this throws IndexOutOfBoundsException for an index outside the list.
        return getItems().remove(index);
    }
}
