/*
 * Bottom panel of extra room functions, shown over an FLLiveRoomFragment. It offers a manager
 * entry that jumps by command name and a share entry that shares the current room.
 * updateVisibility hides the share entry unless live is enabled in the live-room manager, and it
 * expects initViews to have found that view first. No branch of onClick dismisses the panel.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.panel;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cyvaza.common.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.common.live.sdk.fl.R;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;

import app.util.StringUtils;

import app.live.manager.LiveRoomManager;

import app.batch.factory.CmdJump;

/**
 * 用途：直播间的"更多功能"对话面板
 */
public class FLLiveRoomMoreFunctionPanel extends LiveBottomPanelForFragment implements View.OnClickListener {

    /**
     * Held alongside the fragment given to the base panel; onClick uses getFragment from the base
     * class instead.
     */
    private FLLiveRoomFragment fragment;

    private LinearLayout managerView;

    private LinearLayout shareView;

    public FLLiveRoomMoreFunctionPanel(@NonNull FLLiveRoomFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    public FLLiveRoomMoreFunctionPanel(@NonNull FLLiveRoomFragment fragment, int themeResId) {
        super(fragment, themeResId);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.liv_sdk_ui_dialog_live_room_more_function;
    }

    @Override
    public void updateVisibility() {
        // shareView is assigned in initViews, so this must not run before it.
        if (LiveRoomManager.getInstance().isLiveEnabled()) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        managerView = findViewById(R.id.ll_liv_sdk_dialog_live_room_more_function_manager);
        shareView = findViewById(R.id.ll_liv_sdk_dialog_live_room_more_function_share);

        managerView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_liv_sdk_dialog_live_room_more_function_manager) {
            // Opens the screen registered under this command name, starting from the base panel's
            // fragment.
            CmdJump.createJumpFromCmd("FL_Live_Room_Manager").jump(getFragment());
        }
        // 分享直播间
        else if (v.getId() == R.id.ll_liv_sdk_dialog_live_room_more_function_share) {
            // Each link of the chain is checked, so a missing group or room info, or an empty room
            // id, does nothing instead of sharing.
            if (LiveRoomManager.getInstance().getPackagingGroup() != null
                    && LiveRoomManager.getInstance().getPackagingGroup().getRoomInfo() != null
                    && !StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getRoomInfo().getRoomId())) {
                FLLiveStreamOperationService.shareLiveRoom(LiveRoomManager.getInstance().getPackagingGroup().getRoomInfo().getRoomId());
            }
        }
    }
}
