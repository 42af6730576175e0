/*
 * Drives the follow and chat buttons at the bottom of a profile page. The buttons are found in the
 * container at construction and share one click listener. A follow click is forwarded to the
 * presenter set by setListener, and a chat click jumps to a chat screen for the user given to
 * setUser. updateVisibility picks which button shows from the follow status and from whether the
 * user is the signed-in one.
 */
package app.profile.edit;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.R;

import app.util.ActivityUtils;
import app.util.StringUtils;
import app.batch.factory.CmdJump;
import app.ui.listener.ClickListener;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;

/**
 * 页面底部消息发送/关注按钮
 *
 */
public class UserActionBar {

    private UserProfilePresenter presenter; // 点击关注时调用

    private ABActivity activity; // 活动上下文

    private LinearLayout chatButton; // 进入聊天页按钮

    private LinearLayout followButton; // 关注用户按钮

    private UserInfo user; // 当前展示的用户信息，用于判断是否是自己以及跳转聊天

    private CoordinatorLayout container; // 最下方的布局（聊天、关注显示）

    public UserActionBar(ABActivity activity, CoordinatorLayout container) {
        this.activity = activity;
        this.container = container;

        bindViews();
    }

    private void bindViews() {
        // With no container the buttons stay null, and updateVisibility then returns without
        // changes.
        if (ActivityUtils.isViewNull(container)) {
            return;
        }

        followButton = container.findViewById(R.id.btn_follow);
        chatButton = container.findViewById(R.id.btn_chat);

        followButton.setOnClickListener(clickListener);
        chatButton.setOnClickListener(clickListener);
    }

    /**
     * It is false while no user is set or either uid is empty, so such a page is treated as
     * someone else's.
     */
    private boolean isSelf() { // 判断user中的uid和当前用户的uid是否相同，如果相同则为当前用户自己的id。
        if (user == null) {
            return false;
        }

        if (StringUtils.isEmptyOrNull(user.getUid())) {
            return false;
        }

        if (UserInfoCache.getInstance().getCurrentUser() == null) {
            return false;
        }

        if (StringUtils.isEmptyOrNull(UserInfoCache.getInstance().getCurrentUser().getUid())) {
            return false;
        }

        if (user.getUid().equals(UserInfoCache.getInstance().getCurrentUser().getUid())) {
            return true;
        }

        return false;
    }

    private ClickListener clickListener = new ClickListener() { // 关注、聊天按钮的点击处理
        @Override
        public void onViewClick(View v) {
            if (R.id.btn_follow == v.getId()) {
                // Before setListener runs, a follow click does nothing.
                if (presenter != null) {
                    presenter.follow(); // 发起关注请求
                }
            } else if (R.id.btn_chat == v.getId()) {
                if (ActivityUtils.isActivityInvalid(activity)) {
                    return;
                }

                // Chat needs a user from setUser; without one the click is ignored.
                if (user == null) {
                    return;
                }

                // The chat jump carries the user's uid, nickname and avatar.
                CmdJump.createJumpFromCmd("TransferToChatActivity")
                        .put("userID", user.getUid())
                        .put("nickname", user.getNickName())
                        .put("avatar", user.getAvatar())
                        .start(activity);
            }
        }
    };

    public void setListener(UserProfilePresenter listener) {
        this.presenter = listener;
    }

    /**
     * 根据是否关注状态，更新可见部分
     * @param statu 关注状态，1为已关注
     */
    public void updateVisibility(int statu) {

        if (followButton == null || chatButton == null) {
            return;
        }

        // An own profile hides both buttons. Otherwise status 1 shows only chat, and any other
        // value, such as 0, shows only follow.
        if (isSelf()) {
            followButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
        } else {
            if (statu == 1) {
                followButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                chatButton.setVisibility(View.GONE);
            }
        }
    }

    public void setUser(UserInfo user) {
        // A null user is ignored, so the previously set user stays in place.
        if (user == null) {
            return;
        }

        this.user = user;
    }
}
