/*
 * Reads the current user from UserInfoDao on every call, with no cache. getUser never returns
 * null: before login, or before DbManager.init, it returns a new, empty UserInfoBean. getUserInfo
 * and getCurrentUser make the same call.
 */
package com.cyvaza.courtship.lib.framework.db.user;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;

/**
 * 描述：当前登录用户。读的是 UserInfoDao 中最近保存的用户；没有登录用户时返回一个空的用户对象，调用方可直接取字段。
 */
public class CurrentUserManager {

    private static volatile CurrentUserManager instance;

    public static CurrentUserManager getInstance() {
        if (instance == null) {
            synchronized (CurrentUserManager.class) {
                if (instance == null) {
                    instance = new CurrentUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return 当前用户；未登录时为空对象（各字段为 null）
     */
    public UserInfoBean getUser() {
        UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        return user == null ? new UserInfoBean() : user;
    }

    public UserInfoBean getUserInfo() {
        return getUser();
    }

    public UserInfoBean getCurrentUser() {
        return getUser();
    }

    public boolean isLoggedIn() {
        UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        // A saved user without a short token still counts as logged out.
        return user != null && user.getShortToken() != null;
    }

    public void setUser(UserInfoBean user) {
        // The DAO ignores a null user or one without a uid.
        UserInfoDao.getInstance().saveUserInfo(user);
    }

    public void logout() {
        UserInfoDao.getInstance().clear();
    }
}
