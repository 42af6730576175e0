/*
 * Abstract fragment that uses SingleLiveRoomPresenter as its live controller and drives the room
 * lifecycle through callbacks. Completing init enters the room, completing a leave releases the
 * controller, and completing destroy finishes the host activity. Only events whose platform is
 * "hnlive" pass isMessageValid, and the extra beauty setters required by the base do nothing here.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.fragment;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.presenters.SingleLiveRoomPresenter;
import syvelio.mage.log.Logger;

/**
 * 单人直播间Fragment
 */
public abstract class HNSingleLiveRoomFragment extends SingleLiveRoomContainerFragment
{
    /**
     * 创建单人直播间业务控制器
     *
     * @param host
     * @return
     */
    @Override
    protected LiveRoomContext createLiveController(LiveRoomHost host)
    {
        // A new presenter is built on each call, bound to the given host.
        return new SingleLiveRoomPresenter(host);
    }

    @Override
    public void onRoomInitCompleted()
    {
        Logger.debug("SingleLiveRoomFragment", "liveRoom init completed!");
        if (getLiveController() != null)
        {
            // Enters with this fragment's room id and anchor flag once init has completed; if
            // there is no controller, nothing is entered.
            getLiveController().enterRoom(getRoomId(), isAnchorEnter());
        }
    }

    @Override
    public void onRoomJoinCompleted()
    {
        Logger.debug("SingleLiveRoomFragment", "liveRoom join completed!");
    }

    @Override
    public void onRoomLeaveCompleted()
    {
        Logger.debug("JYLiveRoomFragment", "liveRoom leave completed!");
        // The controller is released only after the leave has completed.
        releaseLiveController();
    }

    @Override
    public void onRoomDestroyCompleted()
    {
        Logger.debug("JYLiveRoomFragment", "liveRoom destroy completed!");
        // getActivity is null once the fragment is detached, so it is checked before finishing.
        if (getActivity() != null)
        {
            getActivity().finish();
        }
    }

    /**
     * 过滤需要处理的协议消息
     *
     * @param message
     * @return false :直播间忽略该消息 true：直播间处理该消息
     */
    @Override
    public boolean isMessageValid(LiveEvent message)
    {
        // A null platform gives false here as well, because equals is called on the literal.
        if ("hnlive".equals(message.getPlatform()))
        {
            return true;
        }

        return false;
    }

    /**
     * 非必重载项。这里可以拿到当前直播间返回的所有信息
     *
     * @param bean
     */
    @Override
    public void onRoomDataLoaded(LiveRoomEnterBean bean)
    {

    }

    // 以下美颜参数在单人直播间中不做处理

    @Override
    public void setFilterLevel(float value)
    {

    }

    @Override
    public void setSharpenLevel(float value)
    {

    }

    @Override
    public void setEyeBrightLevel(float value)
    {

    }

    @Override
    public void setToothWhitenLevel(float value)
    {

    }

    @Override
    public void setChinLevel(float value)
    {

    }

    @Override
    public void setForeheadLevel(float value)
    {

    }

    @Override
    public void setNoseLevel(float value)
    {

    }

    @Override
    public void setMouthLevel(float value)
    {

    }

    @Override
    public void setCheekThinLevel(float value)
    {

    }

    @Override
    public void setCheekNarrowLevel(float value)
    {

    }
}
