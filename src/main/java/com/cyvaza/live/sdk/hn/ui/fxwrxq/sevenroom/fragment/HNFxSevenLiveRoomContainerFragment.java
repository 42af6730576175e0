/*
 * Abstract fragment that inflates the seven-room layout and hands its areas (header, screen,
 * bottom, chat, input, trigger, user-enter and animation containers) to the base LiveRoomFragment.
 * Each getter looks its view up by id on every call. The top overlay is reported as null.
 * updateRoomBackground asks the subclass's createRoomParams for fresh params and paints the main
 * layout from them.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.fragment;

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

public abstract class HNFxSevenLiveRoomContainerFragment extends LiveRoomFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 装载View
        View contentView = inflater.inflate(R.layout.live_ui_hn_seven_live_room, container, false);

        // 装载预设View容器
        initContainers();

        // 注册广播处理器
        registerReceivers(new String[]{"android.net.conn.CONNECTIVITY_CHANGE"});

        return contentView;
    }

    @Override
    public FrameLayout getTopOverlay() {
        // Null means this layout offers no top overlay.
        return null;
    }

    @Override
    public void updateRoomBackground(boolean isAnchorRoom) {

        // 获取最新的直播间参数
        roomPresenter = createRoomParams(isAnchorRoom);

        // 获取直播间背景面板
        LinearLayout backgroundLayout = getView().findViewById(R.id.live_seven_room_main);

        // 设定直播间背景
        if (roomPresenter.getBackgroundImageRes() != 0) {
            // 背景图片优先级最高
            backgroundLayout.setBackgroundResource(roomPresenter.getBackgroundImageRes());
        } else if (roomPresenter.getBackgroundDrawableRes() != 0) {
            // 背景资源优先级次高
            backgroundLayout.setBackgroundResource(roomPresenter.getBackgroundDrawableRes());
        } else {
            // 背景颜色优先级最低
            backgroundLayout.setBackgroundColor(roomPresenter.getBackgroundColor());
        }

    }

    @Override
    public FrameLayout getHeaderLayout() {
        // Like the getters below it, this calls findViewById on getView(), so it works only while
        // the fragment's view exists.
        return getView().findViewById(R.id.live_seven_room_header_root_layout);
    }

    @Override
    public FrameLayout getScreenContainer() {
        return getView().findViewById(R.id.seven_room_screen_container);
    }

    @Override
    public FrameLayout getBottomLayout() {
        return getView().findViewById(R.id.live_seven_room_bottom_layout);
    }

    @Override
    public RelativeLayout getChatContainer() {
        return getView().findViewById(R.id.seven_room_chat_container);
    }

    @Override
    public FrameLayout getInputContainer() {
        return getView().findViewById(R.id.seven_room_input_container);
    }

    @Override
    public FrameLayout getTriggerContainer() {
        return getView().findViewById(R.id.seven_room_trigger_container);
    }

    @Override
    public RelativeLayout getUserEnterContainer() {
        return getView().findViewById(R.id.live_ui_live_chat_area_user_enter_container);
    }

    @Override
    public FrameLayout getAnimContainer() {
        return getView().findViewById(R.id.seven_room_anim_container);
    }
}
