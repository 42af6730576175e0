/*
 * Inflates the live-room layout, runs a network check and subscribes to connectivity-change
 * broadcasts, then hands each region of that layout to the base LiveRoomFragment as a container it
 * can fill. initRoom creates the room presenter and uses it to choose the background of the main
 * layout. Every accessor calls findViewById on getView() each time, so accessors and initRoom work
 * only after onCreateView has returned the inflated view.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 视频房间的父容器
 */
public abstract class HNLiveRoomContainerFragment extends LiveRoomFragment
{

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.live_ui_hn_live_room, container, false);

        // 网络检查
        checkNetwork();

        // 注册网络广播
        registerBroadcastActions(new String[]{"android.net.conn.CONNECTIVITY_CHANGE"});

        return view;
    }

    @Override
    public void initRoom(boolean isAnchorEnter)
    {
        // The presenter is stored in the inherited field before the background is chosen, because
        // each branch below reads from it.
        roomPresenter = createRoomPresenter(isAnchorEnter);

        // 设置大背景
        LinearLayout mainLayout = (LinearLayout) getView().findViewById(R.id.live_room_main);
        // A resource id of 0 means none is set. A non-zero custom id wins; if it is 0, a non-zero
        // default id is used; only when both are 0 is the plain color applied. For example, custom
        // 0 and default non-zero gives the default resource.
        if (roomPresenter.getCustomBackgroundRes() != 0)
        {
            // 优先使用自定义背景资源
            mainLayout.setBackgroundResource(roomPresenter.getCustomBackgroundRes());
        }
        else if (roomPresenter.getDefaultBackgroundRes() != 0)
        {
            // 其次使用默认背景资源
            mainLayout.setBackgroundResource(roomPresenter.getDefaultBackgroundRes());
        }
        else
        {
            // 如果都没有图片资源，那么就用默认的纯色 背景色
            mainLayout.setBackgroundColor(roomPresenter.getBackgroundColor());
        }
    }

    /**
     * 房间标题栏的容器
     */
    @Override
    public FrameLayout getHeaderContainer()
    {
        return (FrameLayout) getView().findViewById(R.id.live_room_header_root_layout);
    }

    /**
     * 视频布局容器
     */
    @Override
    public FrameLayout getScreenContainer()
    {
        return (FrameLayout) getView().findViewById(R.id.screen_container);
    }

    /**
     * 所有底部功能区收缩区域
     */
    @Override
    public FrameLayout getBottomContainer()
    {
        return (FrameLayout) getView().findViewById(R.id.fl_live_bottom_layout);
    }

    /**
     * 聊天区域的容器
     */
    @Override
    public RelativeLayout getChatContainer()
    {
        return (RelativeLayout) getView().findViewById(R.id.chat_container);
    }

    /**
     * 输入区域的容器
     */
    @Override
    public FrameLayout getInputContainer()
    {
        return (FrameLayout) getView().findViewById(R.id.input_container);
    }

    /**
     * 触发器的容器
     */
    @Override
    public FrameLayout getTriggerContainer()
    {
        return (FrameLayout) getView().findViewById(R.id.trigger_container);
    }

    /**
     * 推荐区域的容器
     */
    @Override
    public FrameLayout getRecommendContainer()
    {
        return (FrameLayout) getView().findViewById(R.id.recommend_container);
    }

    /**
     * 用户进场提示的容器
     */
    @Override
    public RelativeLayout getUserEnterContainer()
    {
        return (RelativeLayout) getView().findViewById(R.id.live_ui_live_chat_area_user_enter_container);
    }

    /**
     * 动画的容器
     */
    @Override
    public FrameLayout getAnimContainer()
    {
        return (FrameLayout) getView().findViewById(R.id.anim_container);
    }

    /**
     * 此容器未提供
     */
    public FrameLayout requestPermissions()
    {
        // Callers get null for this slot, so they must check for null before adding views.
        return null;
    }

    /**
     * 守护区域的容器
     */
    public FrameLayout onNetworkChanged()
    {
        // Looks up the guard-area frame in the inflated layout on every call.
        return (FrameLayout) getView().findViewById(R.id.live_room_guard_layout);
    }

}
