/*
 * Message list data: refreshData replaces the content with one page, loadMoreData appends a page,
 * and getOrNull reads a row without going out of range.
 */
package com.cyvaza.courtship.message.data;

import app.base.AbstractBuilder;
import syvelio.mage.a.ListDataSource;

import com.cyvaza.courtship.message.bean.CoupleCertificationMessage;

import java.util.List;

/**
 * 消息列表的数据：刷新时整体替换，加载更多时追加
 */
public class MsgListData extends AbstractBuilder<CoupleCertificationMessage, MsgListData> implements ListDataSource {

    /** 刷新：换成这一页 */
    public void refreshData(int pageSize, String msgType, List<CoupleCertificationMessage> list) {
        // Clearing first makes the new page replace the old rows instead of following them.
        clear();
        addAll(list);
    }

    /** 加载更多：追加这一页 */
    public void loadMoreData(int pageSize, String msgType, List<CoupleCertificationMessage> list) {
        // No clear here, so repeated pages accumulate in arrival order.
        addAll(list);
    }

    /** 第 position 条，没有时为 null */
    public CoupleCertificationMessage getOrNull(int position) {
        // For example, with 3 rows, positions 0 to 2 return rows, while -1 or 3 return null.
        return position >= 0 && position < size() ? get(position) : null;
    }
}
