/*
 * Callback through which the group member list page receives each page of members. LoadDataType
 * tells whether the page refreshes the list or adds to it.
 */
package com.cyvaza.courtship.message.behavior;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.message.enum_.LoadDataType;

import java.util.ArrayList;

/**
 * 群成员列表页：收到一页成员（刷新或加载更多）
 */
public interface GroupListView {

    void onDataLoaded(LoadDataType type, ArrayList<UserInfoBean> dataList);
}
