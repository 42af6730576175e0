package flowers.dynamic.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import live.userinfo.bean.UserInfo;
import app.batch.factory.CmdJump;
import app.util.StringUtils;

/**
 * 用户相关的页面跳转工具类
 * 支持直接从 Activity 和 Fragment 调用
 */
public class UserNavigator {

    /**
     * 从 Activity 跳转到聊天界面
     *
     * @param activity    来源 Activity
     * @param publishUser 要聊天的用户信息
     */
    public static void startChatFromActivity(Activity activity, UserInfo publishUser) {
        // A null user skips navigation silently. The chat command receives the extras userID,
        // nickname and avatar; renaming one changes what it gets.
        if (publishUser != null) {
            CmdJump.createJumpFromCmd("TransferToChatActivity")
                    .putString("userID", publishUser.getUid())
                    .putString("nickname", publishUser.getNickName())
                    .putString("avatar", publishUser.getAvatar())
                    .launch(activity);
        }
    }

    /**
     * 从 Fragment 跳转到聊天界面
     *
     * @param fragment    来源 Fragment
     * @param publishUser 要聊天的用户信息
     */
    public static void startChatFromFragment(Fragment fragment, UserInfo publishUser) {
        if (publishUser != null) {
            // Same extras as startChatFromActivity; only the launch goes through the fragment.
            CmdJump.createJumpFromCmd("TransferToChatActivity")
                    .putString("userID", publishUser.getUid())
                    .putString("nickname", publishUser.getNickName())
                    .putString("avatar", publishUser.getAvatar())
                    .launchFromFragment(fragment);
        }
    }

    /**
     * 从 Activity 打开用户信息页面
     *
     * @param activity 来源 Activity
     * @param uid      用户ID
     */
    public static void openUserInfo(Activity activity, String uid) {
        // A null or empty uid opens nothing. The same rule holds for the fragment variant.
        if (!StringUtils.isEmptyOrNull(uid)) {
            CmdJump.createJumpFromCmd("FSUserInfoActivity")
                    .putString("uid", uid)
                    .launch(activity);
        }
    }

    /**
     * 从 Fragment 打开用户信息页面
     *
     * @param fragment 来源 Fragment
     * @param uid      用户ID
     */
    public static void openUserInfoFromFragment(Fragment fragment, String uid) {
        if (!StringUtils.isEmptyOrNull(uid)) {
            CmdJump.createJumpFromCmd("FSUserInfoActivity")
                    .putString("uid", uid)
                    .launchFromFragment(fragment);
        }
    }
}
