package com.cyvaza.courtship.listener;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;

/**
 * 描述：登录结果的回调
 */
public interface LoginResultListener {

    /**
     * @param isLogin 登录方式：1 自动登录（已存的token），2 手机号登录
     * @param user    登录后的用户信息
     */
    void onSuccess(int isLogin, UserInfoBean user);

    void onFailure(int code, String msg);
}
