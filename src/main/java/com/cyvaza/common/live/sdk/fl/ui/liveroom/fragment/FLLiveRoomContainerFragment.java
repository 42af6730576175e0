/*
 * Abstract live-room fragment that inflates the room layout and hands out its view slots to
 * callers that fill them with content. Every getter looks its slot up again on the current view
 * and returns null while the fragment has no view, so callers must wait until the view exists.
 * Once permissions are granted it builds the controller and sets a default cover image, which also
 * relies on the view being present. The toolbar getter does more than a lookup: it also moves its
 * slot below the status bar.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.common.live.sdk.base.ui.liveroom.activity.LiveRoomActivity;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.fl.R;

import app.util.DeviceUtil;

import app.live.presenter.RoomPanelPresenter;

/**
 * 用途：功能碎片布局中的容器碎片
 */
public abstract class FLLiveRoomContainerFragment<
        ActivityImpl extends LiveRoomActivity,
        FragmentImpl extends LiveRoomFragment,
        LiveRoomPresenterImpl extends RoomPanelPresenter>
        extends LiveRoomFragment<ActivityImpl, FragmentImpl, LiveRoomPresenterImpl> {

    @Override
    public void onPermissionsGranted() {
        // Runs only after permissions are granted, so the inherited controller field stays unset
        // until then.
        controller = createController();
        // getCoverImage returns null without a view, so this line expects the view to exist by the
        // time permissions are granted.
        getCoverImage().setImageResource(R.drawable.fl_room_pic_background_default);
    }

    /**
     * 获取预览容器
     */
    public FrameLayout getPreviewContainer() {
        // The guard covers the time before onCreateView and after the view is destroyed;
        // findViewById can still return null if the layout lacks the id, and the cast requires the
        // slot to be a FrameLayout.
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_preview_container);
    }

    /**
     * 获取视频容器
     */
    public FrameLayout getVideoContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_video_container);
    }

    /**
     * 获取左边的容器
     */
    public FrameLayout getLeftContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_left_container);
    }

    /**
     * 获取右边的容器
     */
    public FrameLayout getRightContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_right_container);
    }

    /**
     * 获取底部的容器
     */
    public FrameLayout getBottomContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_bottom_container);
    }

    /**
     * 获取聊天区的容器
     */
    public FrameLayout getChatContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_chat_container);
    }

    /**
     * 获取礼物区的容器
     */
    public FrameLayout getGiftContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_gift_container);
    }

    /**
     * 获取封面
     */
    public ImageView getCoverImage() {
        if (getView() == null) return null;
        return (ImageView) getView().findViewById(R.id.fl_room_iv_cover);
    }

    /**
     * 获取美颜设置区的容器
     */
    public FrameLayout getBeautyContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_beauty_container);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates by a raw layout resource id; attachToRoot is false because the fragment manager
        // adds the returned view itself.
        return inflater.inflate(2131493094, container, false);
    }

    /**
     * 获取最外层的工具栏容器
     */
    public FrameLayout getToolbarContainer() {
        if (getView() == null) return null;
        FrameLayout topToolsContainer = (FrameLayout) getView().findViewById(R.id.fl_room_fl_tools_container);
        // The cast requires the slot's parent to be a ConstraintLayout; the params object is
        // changed in place, so the new margin applies on the next layout pass, and repeated calls
        // just set the same value again.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topToolsContainer.getLayoutParams();
        // Pushes the toolbar below the status bar, e.g. a 72px status bar gives a 72px top margin.
        params.topMargin = DeviceUtil.getStatusBarHeight(getContext());
        return topToolsContainer;
    }

    /**
     * 获取消息展示栏
     */
    public FrameLayout getBannerContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_banner_container);
    }

    /**
     * 获取特效区的容器
     */
    public FrameLayout getEffectContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_effect_container);
    }

    /**
     * 获取蒙层区的容器
     */
    public FrameLayout getMaskContainer() {
        if (getView() == null) return null;
        return (FrameLayout) getView().findViewById(R.id.fl_room_fl_mask_container);
    }
}
