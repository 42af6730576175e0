/*
 * Base activity for the single live room that sorts incoming protocol events by room and by event
 * id. Events from other rooms go to EventInterceptor. Events with id 1009, 1022 or 1021 are cast
 * to kick, live-state and cert events and handled here. Every room check goes through the
 * subclass's getRoomFragment() and its live controller, comparing the event's room id with the
 * controller's room info. A forced-offline broadcast registered in onCreate is forwarded to the
 * controller, and live-state accepts refresh the shared LiveUserCache singleton through
 * RoomUserPresenter.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import syvelio.mage.jump.route.RouterBuilder;
import syvelio.mage.jump.route.RouterManager;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.kick.KickUserEvent;
import com.cyvaza.live.protocol.events.room.CertEvent;
import com.cyvaza.live.protocol.events.room.EnterRoomEvent;
import com.cyvaza.live.protocol.events.room.LiveStateEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.intercepter.EventInterceptor;
import com.cyvaza.live.sdk.hn.ui.liveroom.cache.LiveUserCache;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.UserListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters.CertPresenter;

import java.util.ArrayList;

/**
 * 单人直播间
 */
public abstract class HNSingleLiveRoomActivity extends LiveRoomActivity
{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Binding comes before super.onCreate, so the manager already refers to this activity
        // while the base class sets itself up.
        LiveSdkManager.getInstance().bindActivity(this, 3);

        super.onCreate(savedInstanceState);

        // The action string must match the one checked in onBroadcastReceived, or forced-offline
        // notices are never acted on.
        registerBroadcastActions(new String[]{"com.cyvaza.live.im.force_offline"});
    }

    @Override
    public void onResume()
    {
        // Calls bindActivity again on each resume with the same arguments as in onCreate, before
        // super.onResume runs.
        LiveSdkManager.getInstance().bindActivity(this, 3);

        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 设置状态栏的默认样式
     */
    @Override
    public int getStatusBarStyle()
    {
        return 0;
    }

    /**
     * 设置状态栏的默认颜色
     */
    @Override
    public int getStatusBarColor()
    {
        return getResColor(R.color.live_ui_hn_live_room_main);
    }

    /**
     * 其他房间的消息交给拦截器处理
     *
     * @param event
     */
    @Override
    public void interceptEvent(EnterRoomEvent event)
    {
        // A null event is dropped, and an event for this room is also ignored here; only events
        // that isOtherRoomMessage flags go to EventInterceptor, with false as the flag.
        if (event != null)
        {
            if (isOtherRoomMessage(event))
            {
                EventInterceptor.intercept(this, event, false);
            }
        }
    }

    /**
     * 判断消息是否不属于当前直播间
     *
     * @return
     */
    @Override
    public boolean isOtherRoomMessage(EnterRoomEvent event)
    {
        // A null event returns false, meaning it does not count as another room's message.
        if (event == null)
        {
            return false;
        }

        // roomId为空、直播间不存在或roomId不是当前房间时，视为其他房间的消息
        if (TextUtils.isEmpty(event.roomId) || getRoomFragment() == null || getRoomFragment().getLiveController() == null || !event.roomId.equals(getRoomFragment().getLiveController().getRoomInfo().getRoomId()))
        {
            // Example: an event with roomId "r1" while the controller's room is "r1" falls through
            // to false. An empty roomId, or a missing fragment or controller, returns true before
            // any comparison is made.
            return true;
        }

        return false;
    }

    /**
     * 判断是否需要拦截该房间的消息
     *
     * @param roomId
     * @param event
     * @return
     */
    @Override
    public boolean shouldIntercept(String roomId, LiveEvent event)
    {
        // An empty room id cannot be matched to this room, so the event is intercepted.
        if (TextUtils.isEmpty(roomId))
        {
            return true;
        }

        // In HNSingleLiveRoomActivityImpl getRoomFragment lazily creates the fragment and never
        // returns null, so this branch is not taken there.
        if (getRoomFragment() == null)
        {
            return true;
        }

        // 当前直播间的消息不拦截
        if (getRoomFragment().getLiveController().getRoomInfo().getRoomId().equals(roomId))
        {
            return false;
        }

        // 不在连麦中且当前用户不是连麦用户时拦截
        return !getRoomFragment().getLiveController().isInLinkMic() && !getRoomFragment().getLiveController().isLinkMicUser(LiveSdkManager.getInstance().getCurrentUserId());
    }

    /**
     * 统一处理协议消息
     *
     * @param event
     */
    @Override
    public void handleProtocolEvent(LiveEvent event, String destRoomId)
    {
        // The event id picks the handler, and the cast that follows relies on the id matching the
        // event class. Any id other than 1009, 1022 or 1021 is ignored.
        if (event.getEventId() == 1009)
        {
            KickUserEvent kickUserEvent = (KickUserEvent) event;

            // Only kick type 2 is handled; every other kick type ends with no action.
            if (kickUserEvent.getKickType() == 2)
            {
                // The redirect below runs only when shouldIntercept is true. That means an empty
                // room id, no fragment, or a room other than this one while the controller reports
                // no link mic and the current user is not a link-mic user.
                if (!shouldIntercept(kickUserEvent.getRoomId(), event))
                {
                    return;
                }

                // 当前用户被踢出时跳转到快速连麦直播间
                if (LiveSdkManager.getInstance().getCurrentUserId().equals(kickUserEvent.user.getUserId()))
                {
                    // Opens the LSDKHNLiveRoom route for the kick event's room with fixed channel
                    // and quick-link-mic parameters. It then leaves this room through
                    // exitRoom(false) when a controller exists, and otherwise finishes the
                    // activity directly.
                    RouterBuilder.create("LSDKHNLiveRoom").put("roomId", kickUserEvent.getRoomId()).put("channelId", "9").put("isQuickLinkMic", Boolean.valueOf(true)).put("quickLinkMicParams", "9").go(this);

                    if (getRoomFragment() != null && getRoomFragment().getLiveController() != null)
                    {
                        getRoomFragment().getLiveController().exitRoom(false);
                    }
                    else
                    {
                        finish();
                    }
                }
            }

        }
        else if (event.getEventId() == 1022)
        {
            LiveStateEvent liveStateEvent = (LiveStateEvent) event;
            // Apply and cancel states do nothing. Of the remaining types only accept acts, and
            // refuse is an explicit no-op.
            if (LiveStateEvent.TYPE_APPLY != liveStateEvent.type && LiveStateEvent.TYPE_CANCEL != liveStateEvent.type)
            {
                if (LiveStateEvent.TYPE_ACCEPT == liveStateEvent.type)
                {
                    // The match-maker page opens only for an accept in this room. The refresh
                    // below runs for accepts from any room, with both ids joined by a comma, e.g.
                    // "u1,u2".
                    if (getRoomFragment() != null && getRoomFragment().getLiveController() != null && getRoomFragment().getLiveController().getRoomInfo().getRoomId().equals(liveStateEvent.roomId))
                    {
                        RouterManager.route("CertMatchMaker_1001").put("leftAvatarUrl", liveStateEvent.user.getAvatarUrl()).put("rightAvatarUrl", liveStateEvent.targetUser.getAvatarUrl()).put("leftName", liveStateEvent.user.getNickName()).put("rightName", liveStateEvent.targetUser.getNickName()).go(this);
                    }

                    // 刷新两位连麦用户的在线信息
                    refreshOnlineUsers(liveStateEvent.user.getUserId() + "," + liveStateEvent.targetUser.getUserId());
                }
                else if (LiveStateEvent.TYPE_REFUSE == liveStateEvent.type)
                {
                    // 该状态无需处理
                }
            }
        }
        // 认证相关事件
        else if (event.getEventId() == 1021)
        {
            CertEvent certEvent = (CertEvent) event;

            // Each of the four cert types passes the room id and user to CertPresenter. Apply and
            // cancel also pass the content, accept and refuse do not, and an unknown type is
            // ignored.
            if (CertEvent.TYPE_APPLY == certEvent.type)
            {
                CertPresenter.onApply(this, certEvent.roomId, certEvent.user, certEvent.content);
            }
            else if (CertEvent.TYPE_CANCEL == certEvent.type)
            {
                CertPresenter.onCancel(this, certEvent.roomId, certEvent.user, certEvent.content);
            }
            else if (CertEvent.TYPE_ACCEPT == certEvent.type)
            {
                CertPresenter.onAccept(this, certEvent.roomId, certEvent.user);
            }
            else if (CertEvent.TYPE_REFUSE == certEvent.type)
            {
                CertPresenter.onRefuse(this, certEvent.roomId, certEvent.user);
            }
        }
    }

    /**
     * 接收广播
     *
     * @param action
     * @param data
     */
    @Override
    public void onBroadcastReceived(String action, Intent data)
    {
        // super runs first, so the base class sees every action before the forced-offline check
        // here.
        super.onBroadcastReceived(action, data);

        // app异地登录通知
        if ("com.cyvaza.live.im.force_offline".equals(action))
        {
            // Without a fragment or controller the forced-offline notice is dropped.
            if (getRoomFragment() != null && getRoomFragment().getLiveController() != null)
            {
                getRoomFragment().getLiveController().onForceOffline();
            }
        }
    }

    @Override
    public boolean isHnLiveEvent(LiveEvent event)
    {
        // Only the exact platform "hnlive" counts. A null platform gives false because equals is
        // called on the literal.
        if ("hnlive".equals(event.getPlatform()))
        {
            return true;
        }
        return false;
    }

    /**
     * 刷新当前房间内的在线用户
     *
     * @param usersUserIds 以逗号分隔的用户id
     */
    private void refreshOnlineUsers(String usersUserIds)
    {
        // Nothing is fetched without a controller, and nothing is fetched either when the
        // controller is not a RoomUserPresenter.
        if (getRoomFragment() == null || getRoomFragment().getLiveController() == null)
        {
            return;
        }

        if (getRoomFragment().getLiveController() instanceof RoomUserPresenter)
        {
            RoomUserPresenter roomUserPresenter = (RoomUserPresenter) getRoomFragment().getLiveController();
            // For a loaded list, each user already in LiveUserCache with the same user id is
            // removed from the cache's list first. The whole list is then added, so fetched copies
            // replace cached ones instead of sitting beside them. addUsers is called even for a
            // null or empty list.
            roomUserPresenter.fetchUsers(usersUserIds, new UserListCallback()
            {
                @Override
                public void onUserListLoaded(ArrayList<LiveUser> users)
                {
                    // 先移除缓存中的旧数据，再添加新数据
                    if (users != null && users.size() > 0)
                    {
                        for (int i = 0; i < users.size(); i++)
                        {
                            LiveUser liveUser = LiveUserCache.getInstance().findUser(users.get(i).getUserId());
                            if (liveUser != null)
                            {
                                LiveUserCache.getInstance().getUsers().remove(liveUser);
                            }
                        }
                    }

                    LiveUserCache.getInstance().addUsers(users);
                }

                @Override
                public void onUserListEmpty()
                {
                }
            });
        }
    }
}
