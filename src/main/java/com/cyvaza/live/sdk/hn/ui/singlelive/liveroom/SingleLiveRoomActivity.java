/*
 * Base activity for a single live room that routes incoming traffic to the room fragment's
 * presenter and to the cert helpers. Chat and protocol events arrive through base-class callbacks.
 * Chat from another room goes to LinkMicInterceptor. Protocol events are switched by numeric type
 * (1009, 1022, 1021) and then by sub-type, ending in page jumps or CertHelper and CertResultHelper
 * calls. Several decisions compare the event's room id with the one held by
 * getLiveRoomFragment().getPresenter().getLiveRoom(), so they rely on the fragment and presenter
 * existing. A force-offline action registered in onCreate is forwarded to the presenter in
 * onBroadcast.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import syvelio.mage.jump.builder.CertJumpBuilder;
import syvelio.mage.jump.builder.JumpBuilder;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.kick.KickUserEvent;
import com.cyvaza.live.protocol.events.room.LiveStateEvent;
import com.cyvaza.live.protocol.events.room.CertEvent;
import com.cyvaza.live.protocol.events.chat.ChatMessageEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdk;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.intercepter.LinkMicInterceptor;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.MicListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.data.LiveRoomManager;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.HnLiveRoomPresenter;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters.CertHelper;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters.CertResultHelper;

import java.util.ArrayList;

/**
 * 直播间基础的Acitivity
 */
public abstract class SingleLiveRoomActivity extends LiveRoomActivity {

    // ---- the room page's base (LiveRoomActivity) asks under its own names ----

    /** The room fragment (getLiveRoomFragment). */
    @Override
    public com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment getRoomFragment() {
        // Delegates to the abstract getter, so a subclass supplies the fragment once and the base
        // class reaches it under its own name.
        return getLiveRoomFragment();
    }

    /**
     * 获取直播间碎片
     */
    public abstract com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment getLiveRoomFragment();

    /** The status bar takes the room's background colour, in the default style. */
    @Override
    public int getStatusBarColor() {
        return getRoomBackgroundColor();
    }

    @Override
    public int getStatusBarStyle() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the force-offline action so that onBroadcast receives it; this runs after
        // super.onCreate has set up the base class.
        registerBroadcastActions(new String[]{"com.cyvaza.live.im.force_offline"});
    }

    @Override
    public void onResume() {
        //设置直播app状态
        LiveSdk.getInstance().setAppStatus(this, 3);
        // The app status is set before super.onResume, so it is already in place when the base
        // class resumes.
        super.onResume();
    }

    /**
     * 获取直播间容器的背景颜色色值
     *
     * @return int
     */
    @Override
    public int getRoomBackgroundColor() {
        return getResColor(R.color.live_ui_hn_live_room_main);
    }

    /**
     * 获取直播间顶部空间的高度
     */
    @Override
    public int getHeaderHeight() {
        // No header space is reserved above the room content.
        return 0;
    }

    /**
     * 收到弹幕消息
     *
     * @param message 弹幕消息
     */
    @Override
    public void onChatMessage(ChatMessageEvent message) {
        // A null message is dropped.
        if (message == null)
            return;

        // Only messages that shouldInterceptMessage flags are acted on; a message for the current
        // room gets no action here.
        if (shouldInterceptMessage(message)) {
            //不在同一个直播间的弹幕消息，拦截下来
            LinkMicInterceptor.intercept(this, message, false);
        }

    }

    /**
     * 是否应该拦截弹幕消息
     */
    @Override
    public boolean shouldInterceptMessage(ChatMessageEvent message) {
        // Returns true (intercept) when the room id is empty, no fragment exists, or the id
        // differs from the presenter's room; e.g. with current room "A", a message for "B" gives
        // true and a message for "A" gives false. Null is never intercepted.
        if (message == null)
            return false;

        //房间号为空，或者不是自己所在的房间
        return TextUtils.isEmpty(message.roomId)
                || (getLiveRoomFragment() == null)
                || (!getLiveRoomFragment().getPresenter().getLiveRoom().getRoomId().equals(message.roomId));
    }

    @Override
    public boolean shouldIgnoreLinkMic(String roomId, LiveEvent message) {
        // True means ignore. An empty room id or missing fragment is ignored; the current room is
        // never ignored; another room is ignored unless the current user is the host or on a mic.
        if (TextUtils.isEmpty(roomId) || getLiveRoomFragment() == null)
            return true;

        //本房间的直播推荐
        if (getLiveRoomFragment().getPresenter().getLiveRoom().getRoomId().equals(roomId))
            return false;

        //非主播且自己不在麦上
        if (!getLiveRoomFragment().getPresenter().isHost()
                && !getLiveRoomFragment().getPresenter().isOnMic(LiveSdk.getInstance().getCurrentUserId()))
            return true;

        return false;
    }

    @Override
    public void onProtocolMessage(LiveEvent message, String roomId) {
        // Type 1009 is read as a KickUserEvent, and only its action 2 is handled.
        if (message.getType() == 1009) {
            //直播推荐
            KickUserEvent recommendProtocol = (KickUserEvent) message;
            if (recommendProtocol.getAction() == 2) {

                // Processing continues only when shouldIgnoreLinkMic returns true: an empty room
                // id, no fragment, or another room while the current user is neither host nor on a
                // mic.
                if (!shouldIgnoreLinkMic(recommendProtocol.getRoomId(), message))
                    return;

                // Acts only when the event's user is the current user; the new room is opened
                // first, while this activity is still running, and the current one is left
                // afterwards.
                if (LiveSdk.getInstance().getCurrentUserId().equals(recommendProtocol.user.getUserId())) {

                    //先跳转新的直播间
                    JumpBuilder.of("LSDKHNLiveRoom")
                            .put("roomId", recommendProtocol.getRoomId())
                            .put("channelId", "9")
                            .put("isQuickLinkMic", true)
                            .put("quickLinkMicParams", "9")
                            .go(this);

                    //关闭当前直播间
                    if (getLiveRoomFragment() != null && getLiveRoomFragment().getPresenter() != null) {
                        // Leaving through the presenter lets it tear the room down; finish() is
                        // the fallback when there is no fragment or presenter.
                        getLiveRoomFragment().getPresenter().leaveRoom(false);
                    } else {
                        finish();
                    }

                }
            }
        } else if (message.getType() == 1022) {
            // Type 1022 carries a left and a right user; match, confirm and close go straight to
            // CertHelper, while invite is split by room.
            LiveStateEvent certProtocol = (LiveStateEvent) message;
            if (LiveStateEvent.TYPE_MATCH == certProtocol.type) {
                CertHelper.handleMatch(this, certProtocol.roomId, certProtocol.leftUser, certProtocol.rightUser, certProtocol.extra);

            } else if (LiveStateEvent.TYPE_CONFIRM == certProtocol.type) {
                CertHelper.handleConfirm(this, certProtocol.roomId, certProtocol.leftUser, certProtocol.rightUser, certProtocol.extra);

            } else if (LiveStateEvent.TYPE_INVITE == certProtocol.type) {
                //不是当前所在的房间时交给CertHelper处理，否则跳转心动认证页面

                if (!getLiveRoomFragment().getPresenter().getLiveRoom().getRoomId().equals(certProtocol.roomId)) {

                    // Another room's invite is handled by CertHelper; an invite for the current
                    // room opens the cert page with both users' avatars and names.
                    CertHelper.handleInvite(this, certProtocol.leftUser, certProtocol.rightUser);

                } else {
                    CertJumpBuilder.of("CertMatchMaker_1001")
                            .put("leftAvatarUrl", certProtocol.leftUser.getAvatarUrl())
                            .put("rightAvatarUrl", certProtocol.rightUser.getAvatarUrl())
                            .put("leftName", certProtocol.leftUser.getNickName())
                            .put("rightName", certProtocol.rightUser.getNickName()).go(this);
                }

                //请求麦位返回
                String userIds = certProtocol.leftUser.getUserId() + "," + certProtocol.rightUser.getUserId();
                // For every invite, in either room, the two ids are joined as "leftId,rightId" and
                // the mic list for those users is reloaded.
                requestMicList(userIds);

            } else if (LiveStateEvent.TYPE_CLOSE == certProtocol.type) {
                CertHelper.handleClose(this, certProtocol.leftUser, certProtocol.rightUser);
            }

        } else if (message.getType() == 1021) {
            // Type 1021 carries a single user and is dispatched by sub-type to CertResultHelper;
            // unknown sub-types and other event types fall through with no action.
            CertEvent certResultProtocol = (CertEvent) message;
            if (CertEvent.TYPE_MATCH == certResultProtocol.type) {
                CertResultHelper.handleMatch(this, certResultProtocol.roomId, certResultProtocol.user, certResultProtocol.extra);

            } else if (CertEvent.TYPE_CONFIRM == certResultProtocol.type) {
                CertResultHelper.handleConfirm(this, certResultProtocol.roomId, certResultProtocol.user, certResultProtocol.extra);

            } else if (CertEvent.TYPE_INVITE == certResultProtocol.type) {
                CertResultHelper.handleInvite(this, certResultProtocol.roomId, certResultProtocol.user);

            } else if (CertEvent.TYPE_CLOSE == certResultProtocol.type) {
                CertResultHelper.handleClose(this, certResultProtocol.roomId, certResultProtocol.user);
            }
        }
    }

    @Override
    public boolean isHnLiveProtocol(LiveEvent message) {
        // Only events on the "hnlive" channel count; the constant is the receiver of equals, so a
        // null channel yields false.
        if ("hnlive".equals(message.getChannel())) {
            return true;
        }
        return false;
    }

    /**
     * 收到了系统广播
     *
     * @param action 广播的标示
     * @param extra  广播的附带参数
     */
    @Override
    public void onBroadcast(String action, Intent extra) {
        // The base class handles the broadcast first; a force-offline notice is then passed to the
        // presenter if one exists and is dropped otherwise.
        super.onBroadcast(action, extra);

        if ("com.cyvaza.live.im.force_offline".equals(action)) {
            //被强制离线了
            if (getLiveRoomFragment() != null && getLiveRoomFragment().getPresenter() != null)
                getLiveRoomFragment().getPresenter().onForceOffline();
        }
    }

    // 请求麦位相关
    private void requestMicList(String userIds) {
        // Only an HnLiveRoomPresenter can load mic users; with any other presenter, or none,
        // nothing is requested.
        if (getLiveRoomFragment() != null && getLiveRoomFragment().getPresenter() != null) {
            if (getLiveRoomFragment().getPresenter() instanceof HnLiveRoomPresenter) {
                ((HnLiveRoomPresenter) getLiveRoomFragment().getPresenter()).loadMicUsers(userIds, new MicListCallback() {
                    @Override
                    public void onSuccess(ArrayList<LiveUser> micList) {
                        // Entries that findUser returns for the returned ids are removed from the
                        // manager's mic users before the returned list is added, so a returned
                        // user is not listed twice.
                        if (micList != null && micList.size() > 0) {
                            // 先删除源数据里的用户，然后再重新添加这些用户
                            for (int i = 0; i < micList.size(); i++) {
                                LiveUser user = LiveRoomManager.getInstance().findUser(micList.get(i).getUserId());
                                if (user != null) {
                                    LiveRoomManager.getInstance().getMicUsers().remove(user);
                                }
                            }
                        }
                        LiveRoomManager.getInstance().addMicUsers(micList);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
