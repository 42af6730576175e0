package com.cyvaza.courtship.lib.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import syvelio.mage.jump.route.RouteJump;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;

/**
 * 描述：打开用户资料页（路由 OthersInfoActivity，参数 userId、seeYourSelf）。
 * 在广场群聊中打开时带 fromSquare，资料页据此隐藏私聊等入口。
 */
public class ProfileNavigator {

    public static final String ROUTE = "OthersInfoActivity";

    /** 当前是否在广场群聊中（广场页面进入时置 true，离开时置 false） */
    public static boolean inSquareChat = false;

    public static boolean openProfile(Context context, String uid) {
        if (context == null || TextUtils.isEmpty(uid)) {
            return false;
        }
        return jump(uid).go(context);
    }

    public static boolean open(Context context, String uid) {
        return openProfile(context, uid);
    }

    public static boolean openUserProfile(Context context, String uid) {
        return openProfile(context, uid);
    }

    public static boolean open(Fragment fragment, String uid) {
        if (fragment == null || TextUtils.isEmpty(uid)) {
            return false;
        }
        return jump(uid).go(fragment);
    }

    /** uid 是否是当前登录用户 */
    public static boolean isSelf(String uid) {
        UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        return user != null && uid != null && uid.equals(user.getUid());
    }

    private static RouteJump jump(String uid) {
        return RouteJump.create(ROUTE)
                .put("userId", uid)
                .put("seeYourSelf", isSelf(uid))
                .put("fromSquare", inSquareChat);
    }
}
