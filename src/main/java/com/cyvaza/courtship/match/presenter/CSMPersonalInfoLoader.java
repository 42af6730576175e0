/*
 * Holds the page Activity given at construction and returns it unchanged; it performs no loading
 * itself.
 */
package com.cyvaza.courtship.match.presenter;

import android.app.Activity;

/**
 * 描述：个人资料页的加载器；资料由 CSMPersonalInfoPresenter.loadData 取，本类只持有所在页面
 */
public class CSMPersonalInfoLoader {

    private final Activity activity;

    public CSMPersonalInfoLoader(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
