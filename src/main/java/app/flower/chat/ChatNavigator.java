package app.flower.chat;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.batch.factory.CmdJump;

/** Opens a chat user's profile page from a chat row. */
public final class ChatNavigator {

    public static final String PAGE_USER_INFO = "FSUserInfoActivity";

    private ChatNavigator() {
    }

    public static void openUserInfo(Activity activity, String uid) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(uid)) {
            return;
        }
        CmdJump.createJumpFromCmd(PAGE_USER_INFO).putString("uid", uid).startActivity(activity);
    }

    public static void openUserInfoFromFragment(Fragment fragment, String uid) {
        if (fragment == null || !fragment.isAdded() || TextUtils.isEmpty(uid)) {
            return;
        }
        CmdJump.createJumpFromCmd(PAGE_USER_INFO).putString("uid", uid).startFragment(fragment);
    }
}
