/*
 * Holds the personal page's rows in the inherited builder list; setData swaps the whole list at
 * once.
 */
package com.cyvaza.courtship.match.data;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.match.viewholder.bean.CSMPersonalCenterItemBean;

import java.util.List;

/**
 * 个人主页的列表行（标题行、内容行、认证行）
 */
public class CSMPersonalCenterDataSource extends AbstractBuilder<CSMPersonalCenterItemBean, CSMPersonalCenterDataSource> {

    /** 整体替换列表 */
    public void setData(List<CSMPersonalCenterItemBean> items) {
        // Clearing first means the list ends up holding only the new items, never a mix with the
        // previous rows.
        clear();
        addAll(items);
    }
}
