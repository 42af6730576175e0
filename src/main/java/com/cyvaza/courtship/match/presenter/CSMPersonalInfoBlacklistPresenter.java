/*
 * Keeps the page Activity it was built with and returns it from getActivity; it sends no requests
 * itself.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

/**
 * 描述：个人资料页的黑名单操作；请求由 CSFUserInteractionPresenter 发出（/hnlive/user/blacklist/add、remove），
 * 本类只持有所在页面
 */
public class CSMPersonalInfoBlacklistPresenter {

    private final Activity activity;

    public CSMPersonalInfoBlacklistPresenter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
