/*
 * Abstract fragment that inflates the single live room layout and hands the base class its
 * sub-containers, each found by id in the root view. onCreateView also starts the live client and
 * listens for connectivity changes. applyRoomTheme builds parameters through the subclass's
 * buildRoomParams and picks the background from them. Every getter calls getView(), so each works
 * only while the view exists.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.fragment;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;

public abstract class SingleLiveRoomContainerFragment extends LiveRoomFragment
{
    /**
     * 加载单人直播间布局
     *
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without attaching to container, because the returned view is attached by the
        // fragment manager.
        View rootView = inflater.inflate(R.layout.live_ui_single_live_room, container, false);

        // initLiveClient runs on each view creation, before the connectivity broadcast is
        // registered.
        initLiveClient();

        // 监听网络变化广播
        registerBroadcastActions(new String[]{ConnectivityManager.CONNECTIVITY_ACTION});

        return rootView;
    }

    /**
     * 刷新界面主题
     *
     * @param isAnchor
     */
    @Override
    public void applyRoomTheme(boolean isAnchor)
    {
        // The built params are stored in the inherited roomPresenter field, replacing any earlier
        // value on each call.
        roomPresenter = buildRoomParams(isAnchor);

        ConstraintLayout singleLiveRoomMain = getView().findViewById(R.id.live_ui_single_room_main);

        // 设置背景
        if (roomPresenter.getBackgroundImageRes() != 0)
        {
            // Priority is image resource, then drawable resource, then plain color, with 0 meaning
            // unset. Example: image 0 and a drawable set uses the drawable.
            singleLiveRoomMain.setBackgroundResource(roomPresenter.getBackgroundImageRes());
        }
        else if (roomPresenter.getBackgroundDrawableRes() != 0)
        {
            singleLiveRoomMain.setBackgroundResource(roomPresenter.getBackgroundDrawableRes());
        }
        else
        {
            singleLiveRoomMain.setBackgroundColor(roomPresenter.getBackgroundColor());
        }
    }

    /**
     * 获取头部容器
     *
     * @return
     */
    @Override
    public FrameLayout getHeadContainer()
    {
        // Like every getter here, this returns whatever findViewById gives, which is null if the
        // layout lacks the id.
        return getView().findViewById(R.id.live_ui_single_live_head_container);
    }

    /**
     * 获取直播容器
     *
     * @return
     */
    @Override
    public FrameLayout getScreenContainer()
    {
        return getView().findViewById(R.id.live_ui_single_live_screen_container);
    }

    /**
     * 获取底部容器
     *
     * @return
     */
    @Override
    public FrameLayout getFooterContainer()
    {
        return getView().findViewById(R.id.live_ui_single_live_footer_container);
    }

    /**
     * 获取聊天信息容器
     *
     * @return
     */
    @Override
    public RelativeLayout getChatContainer()
    {
        return getView().findViewById(R.id.live_ui_single_live_chat_container);
    }

    /**
     * 获取键盘输入框容器
     *
     * @return
     */
    @Override
    public FrameLayout getInputContainer()
    {
        return getView().findViewById(R.id.live_ui_single_live_input_container);
    }

    /**
     * 获取触发器容器
     *
     * @return
     */
    @Override
    public FrameLayout getTriggerContainer()
    {
        return getView().findViewById(R.id.live_ui_single_live_trigger_container);
    }

    /**
     * 获取推荐容器
     *
     * @return
     */
    @Override
    public FrameLayout getRecommendContainer()
    {
        return getView().findViewById(R.id.live_ui_single_live_recommend_container);
    }

    @Override
    public FrameLayout getAnimContainer()
    {
        return getView().findViewById(R.id.live_ui_single_live_anim_container);
    }

    @Override
    public RelativeLayout getUserEnterContainer()
    {
        return getView().findViewById(R.id.live_ui_lsingle_ive_chat__user_enter_container);
    }


    /**
     * Returns the guard layout view found by id; no permission request is started.
     */
    public FrameLayout requestPermissions()
    {
        return getView().findViewById(R.id.single_live_room_guard_layout);
    }
}
