/*
 * Reuses the personal-center presenter unchanged, adding only a constructor that passes the
 * Activity through.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

/**
 * 描述：个人资料页（CSMPersonalInfoActivity）取对方的资料：与个人主页相同的请求（/hnlive/user/info，loadData(forUid)）
 */
public class CSMPersonalInfoPresenter extends CSMPersonalCenterPresenter {

    public CSMPersonalInfoPresenter(Activity activity) {
        super(activity);
    }
}
