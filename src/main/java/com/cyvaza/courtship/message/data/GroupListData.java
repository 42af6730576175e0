/*
 * Member list data on AbstractBuilder: refreshData clears the list and then adds the given page,
 * so afterwards it holds only that page.
 */
package com.cyvaza.courtship.message.data;

import app.base.AbstractBuilder;
import syvelio.mage.a.ListDataSource;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;

import java.util.List;

/**
 * 群成员列表的数据：刷新时整体替换（refreshData），加载更多时追加（addAll）
 */
public class GroupListData extends AbstractBuilder<UserInfoBean, GroupListData> implements ListDataSource {

    public void refreshData(List<UserInfoBean> list) {
        clear();
        addAll(list);
    }
}
