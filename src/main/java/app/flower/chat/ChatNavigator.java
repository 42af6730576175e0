package app.flower.chat;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.batch.factory.CmdJump;
import chat.bean.UserInfo;
import live.userinfo.cache.UserInfoCache;
import syvelio.chat.manager.client.ChatClient;

import com.cyvaza.live.flowers.message.im.FlowerChatInitializer;

/**
 * Opens a chat user's profile page from a chat row; an instance opens the flowers 1:1 chat with a
 * user (TransferToChatActivity).
 */
public final class ChatNavigator {

    public static final String PAGE_USER_INFO = "FSUserInfoActivity";

    private final Activity activity;

    private ChatNavigator() {
        this(null);
    }

    public ChatNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the "FlowerChat" conversation with the user (created when new) in the chat page. The
     * flowers users' platform is "hc" when the user names none. Nothing opens without a logged-in
     * user.
     */
    public void startChat(UserInfo other) {
        if (activity == null || activity.isFinishing() || other == null || TextUtils.isEmpty(other.getUid())) {
            return;
        }
        ChatClient chat = FlowerChatInitializer.registerChat(activity);
        live.userinfo.bean.UserInfo current = UserInfoCache.getInstance().getCurrentUser();
        if (chat == null || current == null) {
            return;
        }
        if (TextUtils.isEmpty(other.getPlatform())) {
            other.setPlatform("hc");
        }
        UserInfo me = new UserInfo();
        me.setUid(current.getUid());
        me.setNickname(current.getNickname());
        me.setAvatar(current.getAvatar());
        me.setPlatform("hc");
        try {
            chat.startChat(activity, me, other);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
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
