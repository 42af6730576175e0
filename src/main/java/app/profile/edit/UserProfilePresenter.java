/*
 * Loads a viewed user's profile and follow state and passes them to the album presenter, the
 * bottom action bar and broadcast listeners. loadData starts three requests with the stored uid:
 * user info, exclusive logo and call duration. The user-info success stores the user, binds it to
 * both views, and then calls loadCounts, which asks for the follow status that decides the action
 * bar's buttons. follow and unfollow, reached from the action bar and the like menu, change the
 * stored status and the bar together.
 */
package app.profile.edit;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.activities.ABActivity;

import app.util.ActivityUtils;
import app.util.StringUtils;
import app.usercenter.callback.OnSingleValueListener;
import f.l.c.c.g.k.api.FollowApi;
import f.l.c.c.g.k.api.HuacongApi;
import live.userinfo.bean.RegionInfo;
import live.userinfo.bean.UserInfo;
import f.l.c.c.g.k.callback.CallDurationCallback;
import f.l.c.c.g.k.callback.ExclusiveLogoCallback;
import f.l.c.c.g.k.callback.FollowCallback;
import f.l.c.c.g.k.callback.FollowStatusCallback;
import f.l.c.c.g.k.callback.UserInfoCallback;

import java.util.ArrayList;

/**
 * 用户信息页的数据加载，负责把用户信息分发给相册组件和底部操作条
 */
public class UserProfilePresenter implements LikeActionHandler {

    private ABActivity activity;

    private UserInfo user;

    private String userId;

    private HuacongApi userRepository; // 用户信息接口，主要用于获取用户信息详情

    private UserAlbumPresenter listener; // 接收用户信息和专属标识

    private UserActionBar actionBar; // 绑定user信息，更新关注/聊天按钮显示

    private FollowApi statsApi; // 关注、取消关注、关注状态 接口

    public UserProfilePresenter(
            ABActivity activity,
            String userId,
            UserInfoActionPresenter instance,
            UserAlbumPresenter albums,
            UserActionBar actionBar) {
        this.activity = activity;
        this.userId = userId;
        this.userRepository = new HuacongApi();
        this.statsApi = new FollowApi();
        this.listener = albums;
        this.actionBar = actionBar;

        // Both collaborators are registered back to this presenter here, so albums and actionBar
        // must be non-null.
        listener.setListener(this);
        actionBar.setListener(this);
    }

    public void follow() {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }

        // follow needs the user stored by loadData; until that callback arrives, a click does
        // nothing.
        if (user == null) {
            return;
        }

        if (statsApi != null) {
            statsApi.follow(activity, user.getUid(), "profile_1003", new FollowCallback() {
                @Override
                public void onSuccess() {
                    // On success the stored user and the buttons switch to followed, status 1;
                    // failures leave both unchanged.
                    if (user != null) {
                        user.setFollow(1);
                    }

                    if (actionBar != null) {
                        actionBar.updateVisibility(1);
                    }
                }

                @Override
                public void onError(String message) {
                }
            });
        }
    }

    public void loadData(OnSingleValueListener callback) { // 通过uid加载用户信息、专属标识和通话时长，并绑定
        // An empty uid sends none of the three requests and never calls callback.
        if (StringUtils.isEmptyOrNull(userId)) {
            return;
        }

        userRepository.queryUserInfoWithFields(activity, userId, false, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo user) {
                // A user with status 5 is reported through callback and not shown. With a null
                // callback, though, binding continues as normal.
                if (user != null && user.getUserStatus() == 5) {
                    if (callback != null) {
                        callback.onError("由于违反社区规则，该用户已被封禁");
                        return;
                    }
                }

                UserProfilePresenter.this.user = user;

                if (listener != null) {
                    listener.bindProfile(user); // 绑定用户信息
                }

                if (actionBar != null) {
                    actionBar.setUser(user); // 保存用户信息
                }

                // loadCounts reads the user just stored, so it must come after the assignment
                // above; with a null user it returns at once.
                loadCounts();

                if (user == null) {
                    return;
                }

                // The user is sent as JSON in a local broadcast on
                // UserInfoFragmentPanel.subInfoAction, which reaches receivers registered in this
                // process.
                Intent broadcast = new Intent(UserInfoFragmentPanel.subInfoAction);
                broadcast.putExtra("userInfoJson", user.toJson());
                LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast);
            }

            @Override
            public void onError(String message) {
            }
        });

        userRepository.queryBatchExclusiveLogo(activity, userId, 1, new ExclusiveLogoCallback() {
            @Override
            public void onLogos(ArrayList<RegionInfo> lists) {
                // Only the first logo entry is used; its region id is passed to setVerifyVisible.
                if (lists != null && lists.size() > 0) {
                    RegionInfo info = lists.get(0);
                    if (info == null) {
                        return;
                    }

                    if (listener != null) {
                        listener.setVerifyVisible(info.getRegionId());
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        });

        userRepository.queryCallDuration(activity, userId, new CallDurationCallback() {
            @Override
            public void onDuration(long time) {
                // The duration is broadcast as a long under callMsec on talkTimeAction.
                Intent broadcast = new Intent(UserInfoFragmentPanel.talkTimeAction);
                broadcast.putExtra("callMsec", time);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Requests the follow status for the stored user's uid and writes the result into that user
     * and the action bar. It does nothing until loadData has stored a user with a non-empty uid.
     */
    public void loadCounts() {
        if (user == null) {
            return;
        }

        if (StringUtils.isEmptyOrNull(user.getUid())) {
            return;
        }

        if (statsApi == null) {
            return;
        }

        statsApi.verifyFollow(activity, user.getUid(), new FollowStatusCallback() {
            @Override
            public void onStatus(int status) {
                if (user != null) {
                    user.setFollow(status);
                }

                if (actionBar != null) {
                    actionBar.updateVisibility(status);
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /** "Cancel like" in the profile menu withdraws the follow. */
    @Override
    public void cancelLike() {
        unfollow();
    }

    /**
     * Works like follow: on success the stored user and the buttons switch to status 0, and
     * failures change nothing.
     */
    public void unfollow() {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }

        if (user == null) {
            return;
        }

        if (statsApi != null) {
            statsApi.unfollow(activity, user.getUid(), "profile_1003", new FollowCallback() {
                @Override
                public void onSuccess() {
                    if (user != null) {
                        user.setFollow(0);
                    }

                    if (actionBar != null) {
                        actionBar.updateVisibility(0);
                    }
                }

                @Override
                public void onError(String message) {
                }
            });
        }
    }
}
