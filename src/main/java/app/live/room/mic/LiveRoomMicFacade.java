/*
 * Presents a single LiveUserActionListener to the room. It forwards user clicks to a
 * LiveStreamMicController and server-side room actions to a LiveRoomRemoteApi. Click callbacks and
 * the room-info refresh in onChatClick pass straight to the controller, and onMoreUsers runs the
 * controller's per-user stream setup itself. The other stream callbacks do nothing here. Both
 * helpers are created once, in the constructor or field initializer, and live as long as the
 * facade.
 */
package app.live.room.mic;

import android.content.Context;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;

import app.live.manager.LiveRoomManager;
import app.live.userlistener.LiveUserActionListener;

import java.util.List;

/**
 * 直播间麦位控制封装 主要承载麦位用户的各种事件处理与远端 API 调用
 */
public class LiveRoomMicFacade implements LiveUserActionListener {
    private LiveStreamMicController micController;
    private LiveRoomRemoteApi remoteApi = new LiveRoomRemoteApi();

    /**
     * The stream service goes only to the controller; the remote API is built without it.
     */
    public LiveRoomMicFacade(FLLiveStreamOperationService streamService) {
        micController = new LiveStreamMicController(streamService);
    }

    @Override
    public void onProfileClick(Context context, String roomId) {
        micController.onProfileClick(context, roomId);
    }

    @Override
    public void onGiftClick(Context context, String userId, int type, String roomId) {
        micController.onGiftClick(context, userId, type, roomId);
    }

    @Override
    public void onFollowClick(Context context, String roomId) {
        micController.onFollowClick(context, roomId);
    }

    @Override
    public void onMoreUsers(List<FLLiveUserBean> list) {
        // Same split as the controller's own onMoreUsers: the current user gets a preview view
        // through onMicOff, and everyone else a local view through onBlock. In both cases the mute
        // is set from micState.
        for (int i = 0; i < list.size(); i++) {
            FLLiveUserBean user = list.get(i);
            if (LiveRoomManager.getInstance().isSelf(user.getUserId())){
                micController.onMicOff(user);
            }else {
                micController.onBlock(user);
            }
        }
    }

    @Override
    public void onReportClick(Context context, String roomId) {
        micController.onReportClick(context, roomId);
    }

    /**
     * Does nothing. The membership diff behind onChatClick calls the controller's own
     * onUsersLoaded directly, not this one.
     */
    @Override
    public void onUsersLoaded(final List<FLLiveUserBean> list) {
    }

    @Override
    public void onMicOn(FLLiveUserBean user) {
    }

    @Override
    public void onMicOff(FLLiveUserBean user) {
    }

    @Override
    public void onKickOut(FLLiveUserBean user) {
    }

    @Override
    public void onBlock(FLLiveUserBean user) {
    }


    @Override
    public void onChatClick(Context context, String roomId) {
        micController.onChatClick(context, roomId);
    }



    /**
     * Pure pass-through; responses and error toasts are handled inside LiveRoomRemoteApi.
     */
    public void sendPusherStatus(final Context context, String roomId, String uid, String status) {
        remoteApi.sendPusherStatus(context, roomId, uid, status);
    }

    public void endRoom(Context context, String roomId, String endBlackUser) {
        remoteApi.endRoom(context, roomId, endBlackUser);
    }

    public void forceEndRoom(Context context, String roomId) {
        remoteApi.forceEndRoom(context, roomId);
    }

    public void kickUser(Context context, String roomId, String uid) {
        remoteApi.kickUser(context, roomId, uid);
    }
}
