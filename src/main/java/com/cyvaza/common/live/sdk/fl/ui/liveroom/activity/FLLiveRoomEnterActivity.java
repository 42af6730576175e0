/*
 * Entry point that either creates a room for an anchor or loads an existing room for a viewer,
 * then stores the parsed room group and starts the room. The RoomEnterRequest kept in enterHelper
 * reads the room id, anchor flag, play type and title from this activity, and it is reused for the
 * final enterRoom call. Every failure path shows a toast and finishes. On success the group is
 * published to LiveRoomManager and ACTION_START_LIVE is broadcast.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomPackagingGroup;

import app.util.StringUtils;

import app.ui.util.ToastUtils;
import app.live.manager.LiveRoomManager;
import live.room.request.RoomEnterRequest;
import app.live.room.enter.EnterRoomHandler;

import org.json.JSONObject;

public class FLLiveRoomEnterActivity extends FLLiveBaseActivity {
    private RoomEnterRequest enterHelper;
    /**
     * Broadcast locally once a room has been entered.
     */
    public static final String ACTION_START_LIVE = "action_start_live";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterRoom();
    }

    private void enterRoom() {
        enterHelper = new RoomEnterRequest();
        String enterRoomId = enterHelper.getRoomId(this);
        boolean isAnchorCall = enterHelper.isAnchorEnter(this);
        int type = enterHelper.getRoomPlayType(this);
        String title = enterHelper.getRoomTitle(this);
        // Only viewers need a room id; an anchor creates a new room, so an empty id is accepted on
        // that path.
        if (!isAnchorCall && !checkRoomId(enterRoomId)) {
            return;
        }
        // The anchor flag and play type go to LiveRoomManager before either request starts.
        LiveRoomManager.getInstance().setFlag(isAnchorCall);
        LiveRoomManager.getInstance().setMode(type);
        if (isAnchorCall) {
            requestEnterRoomWithType(type, title);
        } else {
            requestEnterRoom(enterRoomId);
        }
    }

    private boolean checkRoomId(String roomId) {
        if (StringUtils.isEmptyOrNull(roomId)) {
            ToastUtils.showShortToast(this, "roomId不能为空!");
            // On this path no dialog has been shown yet, so dismissLoadingDialog finds none and
            // does nothing.
            dismissLoadingDialog();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 进入房间
     */
    private void requestEnterRoom(String roomId) {
        showLoadingDialog();
        enterHelper.requestRoomInfo(this, roomId, new EnterRoomHandler() {

            @Override
            public void onGroupParsed(FLLiveRoomPackagingGroup group, JSONObject object) {
                handleRoomGroup(group);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShortToast(FLLiveRoomEnterActivity.this, msg);
                finish();
            }
        });
    }

    /**
     * 创建房间并进入
     */
    private void requestEnterRoomWithType(int type, String title) {
        showLoadingDialog();
        // The play type is sent in its string form, so type 2 becomes "2".
        enterHelper.createRoom(this, String.valueOf(type), title, new EnterRoomHandler() {

            @Override
            public void onGroupParsed(FLLiveRoomPackagingGroup group, JSONObject object) {
                handleRoomGroup(group);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShortToast(FLLiveRoomEnterActivity.this, msg);
                finish();
            }
        });
    }

    private void handleRoomGroup(FLLiveRoomPackagingGroup group) {
        // A response without a group or packaging info is rejected before anything is stored.
        if (group == null || group.getPackagingInfo() == null) {
            ToastUtils.showShortToast(FLLiveRoomEnterActivity.this, "直播间数据异常");
            finish();
            return;
        }

        // Status "3" rejects the room; it is the same value FLLiveRoomEndCallActivity sends as its
        // close status.
        if ("3".equals(group.getPackagingInfo().getStatus())) {
            ToastUtils.showShortToast(FLLiveRoomEnterActivity.this, "房间已关播");
            finish();
            return;
        }
        // Stored before enterRoom, so the room data is already in LiveRoomManager, where the edit
        // and manage activities read it.
        LiveRoomManager.getInstance().setPackagingGroup(group);
        enterHelper.enterRoom(FLLiveRoomEnterActivity.this);
        Intent intent = new Intent();
        intent.setAction(ACTION_START_LIVE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
