/*
 * Adds the room lifecycle on top of the container fragment. It supplies a RoomUserPresenter as the
 * live controller, joins the room once initialization completes, releases the controller after
 * leaving, and finishes the hosting activity after destruction. Only LiveEvents whose source is
 * "hnlive" are accepted. enterRoom switches rooms in three ways: it does nothing when the target
 * equals the current room, opens a new routed page for channel 6 and leaves the current room, or
 * otherwise rewrites the activity intent and joins the new room in place. The size-change
 * callbacks have empty bodies.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.fragment;

import android.content.Intent;

import syvelio.mage.jump.builder.IntentBuilder;
import syvelio.mage.jump.builder.RouterBuilder;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomController;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;

/**
 * 视频房间基类
 * <p>
 */
public abstract class HNLiveRoomFragment extends HNLiveRoomContainerFragment
{

    @Override
    protected LiveRoomController createLiveController(LiveRoomHost roomPresenter)
    {
        // The controller is built around the room host that is passed in.
        return new RoomUserPresenter(roomPresenter);
    }

    /**
     * 房间初始化完成
     */
    @Override
    public void onRoomInitCompleted()
    {
        Logger.debug("JYLiveRoomFragment", "liveRoom init completed!");

        // If no controller exists, initialization completes without any join being attempted.
        if (getLiveController() != null)
        {
            // 进入视频房间
            getLiveController().joinRoom(getRoomId(), isAnchorEnter());
        }
    }

    /**
     * 加入房间完成
     */
    @Override
    public void onRoomJoinCompleted()
    {
        Logger.debug("JYLiveRoomFragment", "liveRoom join completed!");
    }

    /**
     * 请求退出房间成功
     */
    @Override
    public void onRoomLeaveCompleted()
    {
        // The controller is released only after the leave has succeeded, so no join or leave call
        // is made through it after this point.
        Logger.debug("JYLiveRoomFragment", "liveRoom leave completed!");

        // 退出房间成功，通知presenter自己的生命周期了结了
        releaseLiveController();
    }

    /**
     * 房间销毁完成
     */
    @Override
    public void onRoomDestroyCompleted()
    {
        Logger.debug("JYLiveRoomFragment", "liveRoom destroy completed!");
        // getActivity() returns null once the fragment is detached, so finish is attempted only
        // while it is still attached.
        if (getActivity() != null)
        {
            getActivity().finish();
        }
    }

    @Override
    public void onScreenWidthChanged(float width)
    {

    }

    @Override
    public void onScreenHeightChanged(float height)
    {

    }

    @Override
    public void onVideoWidthChanged(float width)
    {

    }

    @Override
    public void onVideoHeightChanged(float height)
    {

    }

    @Override
    public void onStatusBarHeightChanged(float statusHeight)
    {

    }

    @Override
    public boolean isMessageValid(LiveEvent event)
    {
        // The constant comes first in equals, so a null source yields false instead of throwing;
        // any other source is rejected.
        if ("hnlive".equals(event.getSource()))
        {
            return true;
        }

        return false;
    }

    @Override
    public void onHeaderHeightChanged(float height)
    {

    }

    @Override
    public void onBottomHeightChanged(float height)
    {

    }

    @Override
    public void onInputHeightChanged(float height)
    {

    }

    @Override
    public void onChatHeightChanged(float height)
    {

    }

    @Override
    public void onRecommendHeightChanged(float height)
    {

    }

    @Override
    public void onRoomEnterInfo(LiveRoomEnterBean enterBean)
    {

    }

    /**
     * 切换房间
     *
     */
    public void enterRoom(String roomId, int channelId, String drawUrl)
    {
        // 如果要切换的房间id和当前房间id一致就忽略，不执行跳转房间
        if (getLiveController() != null
            && getLiveController().getRoomInfo() != null
            && roomId.equals(getLiveController().getRoomInfo().getRoomId()))
        {
            // The target is the room already joined, so nothing is relaunched or rejoined. roomId
            // must be non-null whenever the controller and its room info exist, because equals is
            // called on it.
            return;
        }

        // 频道6通过路由打开新的房间页面
        if (channelId == 6)
        {
            // Channel 6 opens a separate room page through the router. The channelId extra carries
            // this fragment's getChannelId(), not the channelId argument.
            IntentBuilder intentBuilder = RouterBuilder.create("LSDKSevenLiveRoom")
                .putExtra("roomId", roomId)
                .putExtra("channelId", getChannelId())
                .putExtra("isAnchorEnter", false)
                .putExtra("isQuickLinkMic", true)
                .putExtra("quickLinkMicParams", "9");

            // drawUrl is added as otherParams only when it is non-empty, in both branches.
            if (!StringUtils.isEmpty(drawUrl))
            {
                intentBuilder.putExtra("otherParams", drawUrl);
            }

            // The new page is launched first, and then the current room is left with
            // leaveRoom(true).
            intentBuilder.launch(getHostActivity());
            if (getLiveController() != null)
            {
                getLiveController().leaveRoom(true);
            }
        }
        else
        {
            // 更新Intent
            Intent intent = new Intent();
            // Other channels stay in this fragment. The extras mirror those of the routed branch,
            // with an empty push stream URL and no anchor entry.
            intent.putExtra("pushStreamUrl", "");
            intent.putExtra("roomId", roomId);
            intent.putExtra("channelId", getChannelId());
            intent.putExtra("isAnchorEnter", false);

            if (!StringUtils.isEmpty(drawUrl))
            {
                intent.putExtra("otherParams", drawUrl);
            }

            intent.putExtra("isQuickLinkMic", true);
            intent.putExtra("quickLinkMicParams", "9");
            // Replacing the activity intent means any later getActivity().getIntent() read sees
            // the new room's extras instead of the original ones.
            getActivity().setIntent(intent);

            if (getLiveController() != null)
            {
                // 切换到新房间
                getLiveController().joinRoom(roomId, false);
            }
        }
    }
}
