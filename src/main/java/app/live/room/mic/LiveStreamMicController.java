/*
 * Turns room membership changes into stream view and mute changes, and sends the viewer-side seat
 * and room requests. onChatClick fetches fresh room detail and hands its member list to
 * syncMicUsers. syncMicUsers diffs that list against the members kept in LiveRoomManager's
 * packaging group and stores the new list. It then tears down users who left (onUsersLoaded), sets
 * up users who arrived (onMoreUsers) and broadcasts one local seat-update Intent per changed user.
 * The click callbacks each post one request and report the outcome as a toast or a mute change,
 * all through the one injected stream service.
 */
package app.live.room.mic;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomPackagingGroup;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;

import app.live.manager.LiveRoomManager;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.live.room.enter.EnterRoomHandler;
import app.live.userlistener.LiveUserActionListener;
import app.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  麦位用户的推拉流处理及房间内相关请求
 */
public class LiveStreamMicController implements LiveUserActionListener {

    /**
     * Every seat broadcast uses this action; the PUSH and PULL constants travel in the actionType
     * extra to tell arrivals from departures.
     */
    public static final String ACTION_SCREEN_UPDATE = "screen_update_ui";
    public static final String ACTION_PUSH_MIC = "screen_update_ui_push_mic";
    public static final String ACTION_PULL_MIC = "screen_update_ui_pull_mic";
    private FLLiveStreamOperationService streamService;

    public LiveStreamMicController(FLLiveStreamOperationService liveStreamService) {
        this.streamService = liveStreamService;
    }


    /***
     * 同步麦位用户
     */
    private void syncMicUsers(List<FLLiveUserBean> users, Context context) {
        List<FLLiveUserBean> noMicLiveUsers = new ArrayList<>();
        List<FLLiveUserBean> pushMicLiveUsers = new ArrayList<>();
        // Without the manager's group there is nothing to diff against, so neither the stored
        // members nor the views change.
        if (LiveRoomManager.getInstance() == null || LiveRoomManager.getInstance().getPackagingGroup() == null) {
            return;
        }
        // Read before setMembers below, so this still holds the previous membership when the
        // departure diff runs.
        List<FLLiveUserBean> notUsers = LiveRoomManager.getInstance().getPackagingGroup().getMembers();

        //本地未记录的用户
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                // Arrivals are users the manager cannot find by id, not just those missing from
                // notUsers.
                if (LiveRoomManager.getInstance().findUser(users.get(i).getUserId()) == null) {
                    pushMicLiveUsers.add(users.get(i));
                }
            }
        }
        //不在新列表中的用户
        if (notUsers != null && users != null) {
            for (int i = 0; i < notUsers.size(); i++) {
                if (!containsUser(users, notUsers.get(i))) {
                    noMicLiveUsers.add(notUsers.get(i));
                }
            }
        }

        if (LiveRoomManager.getInstance() != null && LiveRoomManager.getInstance().getPackagingGroup() != null) {
            // The new list replaces the stored one even when it is null.
            LiveRoomManager.getInstance().getPackagingGroup().setMembers(users);
        }

        // Teardown of departed users runs before setup of arrivals, and both run before the
        // broadcasts.
        onUsersLoaded(noMicLiveUsers);
        onMoreUsers(pushMicLiveUsers);

        //通知麦位界面刷新
        if (pushMicLiveUsers.size() > 0 || noMicLiveUsers.size() > 0) {
            // Pull broadcasts go out before push ones, one per user, each carrying that user's
            // queue index.
            for (FLLiveUserBean user : noMicLiveUsers) {
                broadcastSeatUpdate(user, context, ACTION_PULL_MIC);
            }
            for (FLLiveUserBean user : pushMicLiveUsers) {
                broadcastSeatUpdate(user, context, ACTION_PUSH_MIC);
            }
        }

    }

    /**
     * Matches on userId alone and stops at the first hit.
     */
    private boolean containsUser(List<FLLiveUserBean> users, FLLiveUserBean user) {
        boolean has = false;
        for (int i = 0; i < users.size(); i++) {
            if (user.getUserId().equals(users.get(i).getUserId())) {
                has = true;
                break;
            }
        }
        return has;
    }

    private void broadcastSeatUpdate(FLLiveUserBean user, Context context, String action) {
        // LocalBroadcastManager keeps the Intent inside this app process; receivers read
        // actionType and targetSeatPosition.
        Intent intent = new Intent(ACTION_SCREEN_UPDATE);
        intent.putExtra("actionType", action);
        intent.putExtra("targetSeatPosition", user.getQueueIndex());
        // 发送广播通知麦位界面刷新
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onMicOn(FLLiveUserBean user) {
        // Reached from onUsersLoaded for departed users other than the current one; hides the
        // local view for that channel and seat.
        streamService.hideLocalView(user.getAgoraTokenInfo().getChannelName(), user.getQueueIndex());
    }

    @Override
    public void onMicOff(FLLiveUserBean user) {
        // Reached from onMoreUsers for the current user. Opens a preview for the channel and seat,
        // then mutes for micState 1 and unmutes for 2; any other state leaves the mute as it was.
        if (streamService != null) {
            streamService.createPreviewView(user.getAgoraTokenInfo().getChannelName(), user.getQueueIndex());
            if (user.getMicState() == 1) {
                streamService.setAudioMuted(true);
            }
            if (user.getMicState() == 2) {
                streamService.setAudioMuted(false);
            }
        }

    }

    @Override
    public void onKickOut(FLLiveUserBean user) {
        // Reached from onUsersLoaded when the departed user is the current one.
        streamService.hideRemoteView(user.getAgoraTokenInfo().getChannelName(), user.getQueueIndex());
    }

    @Override
    public void onBlock(FLLiveUserBean user) {
        if (streamService == null) {
            return;
        }
        // Reached from onMoreUsers for other arriving users. The local view is keyed by user id as
        // well as channel and seat, and the mute follows micState as in onMicOff.
        streamService.createLocalView(user.getUserId(), user.getAgoraTokenInfo().getChannelName(), user.getQueueIndex());
        if (user.getMicState() == 1) {
            streamService.setAudioMuted(true);
        }
        if (user.getMicState() == 2) {
            streamService.setAudioMuted(false);
        }
    }

    @Override
    public void onProfileClick(Context context, String roomId) {
        // 退出房间
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/room/out_room")
                .setContext(context)
                .setDescription("离开直播间")
                .addParam("roomId", roomId);
        // Only failures are shown, as a toast with the server message; success changes nothing
        // locally.
        request.send(new LiveResponseHandler2() {
            @Override
            public void onError(int statusCode, String msg) {
                super.onError(statusCode, msg);
                ToastUtils.showShortToast(context, msg);
            }


            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject data) {
            }
        });
    }

    @Override
    public void onGiftClick(Context context, String uid, int type, String roomId) {
        // type is sent as its decimal string and reused in the success handler to set the local
        // audio to match.
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/room/mute")
                .setContext(context)
                .setDescription("静音/解除静音")
                .addParam("roomId", roomId)
                .addParam("uid", uid)
                .addParam("type", String.valueOf(type));
        request.send(new LiveResponseHandler2() {
            @Override
            public void onError(int statusCode, String msg) {
                // Errors get only the base handling, with no toast, and the local audio is left
                // untouched.
                super.onError(statusCode, msg);
            }


            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject data) {
                if (streamService == null) {
                    return;
                }
                // type 1 mutes and type 2 unmutes; any other value changes nothing locally.
                if (type == 1) {
                    streamService.setAudioMuted(true);
                } else if (type == 2) {
                    streamService.setAudioMuted(false);
                }
            }
        });
    }

    @Override
    public void onFollowClick(Context context, String roomId) {
        // pusherMode is fixed at "2" for this seat request.
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/pusher/on_pusher")
                .setContext(context)
                .setDescription("观众上麦")
                .addParam("roomId", roomId)
                .addParam("pusherMode", "2");
        request.send(new LiveResponseHandler2() {
            @Override
            public void onError(int statusCode, String msg) {
                super.onError(statusCode, msg);
                ToastUtils.showCustomToast(context, msg, 0);
            }


            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject data) {
                ToastUtils.showCustomToast(context, "上座成功", 0);
            }
        });
    }

    @Override
    public void onMoreUsers(List<FLLiveUserBean> users) {
        // The current user goes to onMicOff (preview view) and everyone else to onBlock (local
        // view).
        for (int i = 0; i < users.size(); i++) {
            if (LiveRoomManager.getInstance().isSelf(users.get(i).getUserId())){
                onMicOff(users.get(i));
            }else {
                onBlock(users.get(i));
            }
        }
    }

    @Override
    public void onReportClick(Context context, String roomId) {
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/pusher/out_pusher")
                .setContext(context)
                .setDescription("观众下麦")
                .addParam("roomId", roomId);
        // Both outcomes are shown as custom toasts, the server message on error and a fixed text
        // on success.
        request.send(new LiveResponseHandler2() {
            @Override
            public void onError(int statusCode, String msg) {
                super.onError(statusCode, msg);
                ToastUtils.showCustomToast(context, msg, 0);
            }
            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject data) {
                ToastUtils.showCustomToast(context, "下座成功", 0);
            }
        });
    }

    /**
     * 获取最新的麦位信息
     */
    @Override
    public void onChatClick(Context context, String roomId) {
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/room/room_info_detail")
                .setContext(context)
                .setDescription("更新直播间信息")
                .addParam("roomId", roomId);
        // EnterRoomHandler parses the response into a packaging group. Only onGroupParsed is
        // overridden, and it feeds the fresh member list into the membership diff.
        request.send(new EnterRoomHandler() {

            @Override
            public void onGroupParsed(FLLiveRoomPackagingGroup group, JSONObject data) {
                //更新麦位
                syncMicUsers(group.getMembers(), context);
            }
        });
    }

    @Override
    public void onUsersLoaded(List<FLLiveUserBean> users) {
        // Applied to departures: the current user goes to onKickOut, which hides the remote view,
        // and everyone else to onMicOn, which hides the local view.
        for (int i = 0; i < users.size(); i++) {
            FLLiveUserBean user = users.get(i);
            if (LiveRoomManager.getInstance().isSelf(user.getUserId())) {
                onKickOut(user);
            } else {
                onMicOn(user);
            }
        }
    }




}
