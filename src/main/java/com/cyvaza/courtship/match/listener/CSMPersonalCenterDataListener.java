/*
 * Receives the loaded personal-center profile, or a message text when loading or parsing fails.
 */
package com.cyvaza.courtship.match.listener;

import com.cyvaza.courtship.match.bean.CSMPersonalCenterDataBean;

/**
 * 个人主页的资料取到了 / 取资料出错的提示
 */
public interface CSMPersonalCenterDataListener {

    void onPersonalCenterLoaded(CSMPersonalCenterDataBean bean);

    void showMessage(String msg);
}
