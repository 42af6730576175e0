package com.cyvaza.courtship.lib.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import syvelio.mage.jump.route.RouteJump;

import com.cyvaza.courtship.lib.framework.bean.CSChatUser;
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

    /** 打开私聊的路由 */
    public static final String CHAT_ROUTE = "CSChatActivity";

    private Context context;

    private Fragment fragment;

    public ProfileNavigator(Context context) {
        this.context = context;
    }

    public ProfileNavigator(Fragment fragment) {
        this.fragment = fragment;
    }

    /** 打开与该用户的私聊（参数 userID、nickname、avatar、platform） */
    public boolean startChat(CSChatUser user) {
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            return false;
        }
        RouteJump jump = RouteJump.create(CHAT_ROUTE)
                .put("userID", user.getUid())
                .put("nickname", user.getNickname())
                .put("avatar", user.getAvatar())
                .put("platform", user.getPlatform());
        return fragment != null ? jump.go(fragment) : jump.go(context);
    }

    public boolean openChat(CSChatUser user) {
        return startChat(user);
    }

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
