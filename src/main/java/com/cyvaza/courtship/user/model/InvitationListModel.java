/*
 * Invited-user list built on AbstractBuilder: getList returns the builder's items, and addData
 * appends a page to them through addAll.
 */
package com.cyvaza.courtship.user.model;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.user.bean.InvitationBean;

import java.util.List;

/**
 * 我邀请的人的列表；已经加载到的页码用 AbstractBuilder 的 getPage/setPage（0 表示还没有加载）
 */
public class InvitationListModel extends AbstractBuilder<InvitationBean, InvitationListModel> {

    public List<InvitationBean> getList() {
        return getItems();
    }

    public void addData(List<InvitationBean> beans) {
        addAll(beans);
    }
}
