package com.cyvaza.courtship.message.data;

import app.base.AbstractBuilder;
import syvelio.mage.a.ListDataSource;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;

import java.util.List;

/**
 * 群成员列表的数据：刷新时整体替换（a），加载更多时追加（b）
 */
public class GroupListData extends AbstractBuilder<UserInfoBean, GroupListData> implements ListDataSource {

    public void a(List<UserInfoBean> list) {
        clear();
        addAll(list);
    }

    public void b(List<UserInfoBean> list) {
        addAll(list);
    }

    /** 全部成员 */
    public List<UserInfoBean> i() {
        return getItems();
    }
}
