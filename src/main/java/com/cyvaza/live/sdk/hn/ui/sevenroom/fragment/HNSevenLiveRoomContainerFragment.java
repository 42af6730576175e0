/*
 * Supplies the seven-color room layout and the container views the base LiveRoomFragment fills.
 * onCreateView inflates the layout, calls initRoomViews and subscribes to connectivity changes.
 * Each container getter looks up its view under getView(), so the getters work only once the
 * fragment's view exists. updateRoomStyle rebuilds roomParams through the subclass's
 * createRoomParams and then picks the main background.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.fragment;

import android.net.ConnectivityManager;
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
 * hn兴趣七色花直播间，模板View的实现，用于创建 HNSevenLiveRoomFragment需要的 View和View组
 */
public abstract class HNSevenLiveRoomContainerFragment extends LiveRoomFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 七色花直播间的视图渲染
        View v = inflater.inflate(R.layout.live_ui_hn_seven_live_room, container, false);
        // 初始化直播间的视图
        initRoomViews();
        // 监听网络变化的广播
        registerActions(new String[]{ConnectivityManager.CONNECTIVITY_ACTION});
        // The view is returned after initRoomViews and registerActions have already run.
        return v;
    }

    @Override
    public void updateRoomStyle(boolean isNewRoom) {
        // createRoomParams belongs to the subclass. In HNSevenLiveRoomFragmentImpl it also starts
        // or replaces the room, so calling updateRoomStyle has that effect too.
        roomParams = createRoomParams(isNewRoom);
        LinearLayout mainRoom = getView().findViewById(R.id.live_seven_room_main);
        // 0 means no resource. The order is the background resource, then the fallback resource,
        // then the fallback color. For example, 0 with a non-zero fallback uses the fallback
        // resource.
        if (roomParams.getBackgroundRes() != 0) {
            mainRoom.setBackgroundResource(roomParams.getBackgroundRes());
        } else if (roomParams.getFallbackBackgroundRes() != 0) {
            mainRoom.setBackgroundResource(roomParams.getFallbackBackgroundRes());
        } else {
            mainRoom.setBackgroundColor(roomParams.getFallbackBackgroundColor());
        }
    }

    @Override
    public FrameLayout getHeaderContainer() {
        // getView() is null before onCreateView returns and after the view is destroyed. Calling
        // this getter or the others at those times throws a NullPointerException.
        return getView().findViewById(R.id.live_seven_room_header_root_layout);
    }

    @Override
    public FrameLayout getScreenContainer() {
        return getView().findViewById(R.id.seven_room_screen_container);
    }

    @Override
    public FrameLayout getBottomContainer() {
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
    public FrameLayout getExtraContainer() {
        // This layout has no extra area, so callers of getExtraContainer must handle null.
        return null;
    }

    @Override
    public FrameLayout getTriggerContainer() {
        return getView().findViewById(R.id.seven_room_trigger_container);
    }

    @Override
    public RelativeLayout getUserEnterContainer() {
        // Unlike the other containers, this id comes from the chat area layout naming, so it must
        // exist inside the inflated room layout.
        return getView().findViewById(R.id.live_ui_live_chat_area_user_enter_container);
    }

    @Override
    public FrameLayout getAnimContainer() {
        return getView().findViewById(R.id.seven_room_anim_container);
    }
}
