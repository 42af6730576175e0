package com.cyvaza.courtship.user.callback;

import com.cyvaza.courtship.user.bean.InvitationBean;

import java.util.List;

/**
 * 我邀请的人（列表一页）的请求结果
 */
public interface InvitationListCallback {

    /**
     * @param beanList    这一页的人
     * @param requestPage 这一页的页码（从 1 开始）
     */
    void onSuccess(List<InvitationBean> beanList, int requestPage);

    void onFailure(String msg);

    /** 这一页没有人 */
    void onEmpty();
}
