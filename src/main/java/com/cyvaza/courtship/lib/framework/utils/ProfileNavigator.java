/*
 * Opens another user's profile, or a one-to-one chat with them. The static open methods build a
 * route to the profile page. Its extras come from the current user store and the shared
 * inSquareChat flag, so that flag must be set before opening. The instance methods are built
 * around either a Context or a Fragment and open a chat. startChat first tries the registered chat
 * client and falls back to the chat route when that returns false.
 */
package com.cyvaza.courtship.lib.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import syvelio.chat.manager.client.ChatClient;
import syvelio.mage.jump.route.RouteJump;

import chat.bean.UserInfo;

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

    /** The CS 1:1 chat's name (ChatInitializer.CHAT_NAME). */
    public static final String CHAT_NAME = "CSChat";

    /**
     * Only one of context and fragment is set, by whichever constructor was used, and fragment
     * wins wherever both are consulted.
     */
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
        // A missing uid returns false before any chat registration or routing is tried.
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            return false;
        }
        if (startInChat(user)) {
            return true;
        }
        // Reached only when the chat client path fails; the route extras carry the user fields as
        // they are, nulls included.
        RouteJump jump = RouteJump.create(CHAT_ROUTE)
                .put("userID", user.getUid())
                .put("nickname", user.getNickname())
                .put("avatar", user.getAvatar())
                .put("platform", user.getPlatform());
        return fragment != null ? jump.go(fragment) : jump.go(context);
    }

    /**
     * Through the registered CS chat ("CSChat", see ChatInitializer): the conversation with the user is found or
     * made, and the chat page opened on it. The chat is registered here when nothing has yet (a saved login, the
     * messages tab never opened). False when there is no page or nobody logged in.
     */
    private boolean startInChat(CSChatUser user) {
        // A Fragment's Activity may be null when the fragment is detached, and a non-Activity
        // context gives null; either ends the attempt below.
        Activity activity = fragment != null ? fragment.getActivity() : (context instanceof Activity ? (Activity) context : null);
        // registerChat runs before the checks, so the chat may get registered even when this
        // method then returns false.
        ChatClient chat = com.cyvaza.courtship.im.presenter.ChatInitializer.registerChat(activity);
        UserInfoBean me = UserInfoDao.getInstance().getUserInfo();
        if (activity == null || chat == null || me == null || TextUtils.isEmpty(me.getUid())) {
            return false;
        }
        // An empty platform on the other user defaults to "hn", while the current user's platform
        // is always "hn".
        String platform = TextUtils.isEmpty(user.getPlatform()) ? "hn" : user.getPlatform();
        UserInfo mine = new UserInfo();
        mine.setUid(me.getUid());
        mine.setNickname(me.getNickname());
        mine.setPlatform("hn");
        UserInfo other = new UserInfo();
        other.setUid(user.getUid());
        other.setNickname(user.getNickname());
        other.setAvatar(user.getAvatar());
        other.setPlatform(platform);
        // The page also gets the extras the route would give it (userID, nickname, avatar, platform).
        java.util.Map<String, String> extras = new java.util.HashMap<>();
        extras.put("userID", user.getUid());
        // Nulls become empty strings here, unlike in the fallback route.
        extras.put("nickname", user.getNickname() == null ? "" : user.getNickname());
        extras.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
        extras.put("platform", platform);
        try {
            chat.startChatWithExtras(activity, mine, other, extras);
            return true;
        } catch (InstantiationException | IllegalAccessException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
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
        // A null uid or no stored user gives false; otherwise the result is an exact match against
        // the stored user's uid.
        return user != null && uid != null && uid.equals(user.getUid());
    }

    private static RouteJump jump(String uid) {
        // seeYourSelf and fromSquare are computed when the jump is built, from the user store and
        // the static flag as they are at that moment.
        return RouteJump.create(ROUTE)
                .put("userId", uid)
                .put("seeYourSelf", isSelf(uid))
                .put("fromSquare", inSquareChat);
    }
}
