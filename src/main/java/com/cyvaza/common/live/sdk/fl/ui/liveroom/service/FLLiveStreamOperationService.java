/*
 * Runs the live-room streaming service and lets other code steer it through local broadcasts. The
 * static send methods pack an option code and its string extras into an ACTION_OPTION intent and
 * send it through LocalBroadcastManager. The receiver registered in onCreate reads the option, and
 * handleOption passes the extras on to the LiveRoomMicFacade controller. The controller and the
 * chat sender are created in onStartCommand only when room data exists, and only after the
 * superclass has read the stream and heartbeat extras. stopStream tears these down and unregisters
 * the receiver, so any later broadcasts reach no handler.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.jump.IntentExtras;
import app.core.log.Logger2;
import app.util.ServiceUtils;
import app.util.StringUtils;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.protocol.model.LiveAgoraTokenInfo;

import app.live.manager.LiveRoomManager;
import app.live.room.mic.LiveRoomMicFacade;
import app.live.util2.LiveShareHelper;
import syvelio.app.base.activities.ABActivity;
import live.chat.fl.FLLiveChatMessageSender;

/**
 * 说明： 直播推流操作服务，通过本地广播接收直播间的操作命令并交给控制器处理
 */
public class FLLiveStreamOperationService extends FLLiveStreamService<FLLiveStreamOperationService> {

    /**
     * Log tag for the stream callbacks below; it is separate from the superclass LIVE_TAG, which
     * names the notification channel.
     */
    private static final String TAG3 = "OperationService";

    //直播间操作控制器
    private LiveRoomMicFacade controller;

    //聊天消息发送对象
    private FLLiveChatMessageSender engineHolder;

    //ACTION 参数定义
    public static final String ACTION_OPTION = "stream_service_action_option";

    //OPTION 参数定义
    public static final int OPTION_INIT = 10000;
    /**
     * Option codes travel as the int extra "option": each sender puts one of these codes and
     * handleOption compares against them, so a value outside this set is ignored.
     */
    public static final int OPTION_SHOT = 10001;
    public static final int OPTION_STATUS_OFF = 10002;
    public static final int OPTION_STATUS_ON = 10003;
    public static final int OPTION_START_PUSH = 10004;
    public static final int OPTION_STOP_PUSH = 10005;
    public static final int OPTION_CLOSE = 10006;
    public static final int OPTION_PAUSE = 10007;
    public static final int OPTION_MUTE = 10008;
    public static final int OPTION_REFRESH = 10009;

    /**
     * 用来接收 发送过来的 直播间命令的 广播
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        // LocalBroadcastManager delivers on the main thread; only intents with action
        // ACTION_OPTION are handled, and the whole intent is passed on so each branch can read its
        // own extras.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_OPTION.equals(intent.getAction())) {
                // 获取操作类型
                int option = IntentExtras.getInt("option",intent);
                FLLiveStreamOperationService.this.handleOption(option, intent);
            }
        }
    };

    /**
     * Calls handleOption directly instead of broadcasting, so the branch runs at once on the
     * caller's thread against the given service instance.
     */
    public static void dispatchOption(FLLiveStreamOperationService service, int option, Intent intent) {
        service.handleOption(option, intent);
    }

    //处理具体的操作 事件 内容，发送到这个地方。来处理
    private void handleOption(int option, Intent intent) {
        // INIT reads no extras; it passes the user list of the current room data to the
        // controller.
        if (OPTION_INIT == option) {
            this.controller.onMoreUsers(LiveRoomManager.getInstance().getRoomData().getUserList());
        } else if (OPTION_SHOT == option) {
            String liveType = intent.getStringExtra("roomId");
            String targetUid = intent.getStringExtra("shotId");
            // Both the room id and the "shotId" value must be non-empty, otherwise the kick is
            // dropped without any log.
            if (!StringUtils.isEmptyOrNull(liveType) && !StringUtils.isEmptyOrNull(targetUid)) {
                this.controller.kickUser(this, liveType, targetUid);
            }
        } else if (OPTION_STATUS_OFF == option) {
            // STATUS_OFF and STATUS_ON share this body and call the same controller method; they
            // differ only in the "status" string the sender put ("2" for off, "1" for on), which
            // is passed as the last argument.
            String liveType = intent.getStringExtra("roomId");
            String targetUid = intent.getStringExtra("uid");
            String streamId = intent.getStringExtra("status");
            if (!StringUtils.isEmptyOrNull(liveType) && !StringUtils.isEmptyOrNull(targetUid)) {
                this.controller.sendPusherStatus(this, liveType, targetUid, streamId);
            }
        } else if (OPTION_STATUS_ON == option) {
            String liveType = intent.getStringExtra("roomId");
            String targetUid = intent.getStringExtra("uid");
            String streamId = intent.getStringExtra("status");
            if (!StringUtils.isEmptyOrNull(liveType) && !StringUtils.isEmptyOrNull(targetUid)) {
                this.controller.sendPusherStatus(this, liveType, targetUid, streamId);
            }
        } else if (OPTION_START_PUSH == option) {
            String liveType = intent.getStringExtra("roomId");
            // START_PUSH and STOP_PUSH need only a non-empty room id; applyPushMic reaches the
            // START branch through sendStartStream.
            if (!StringUtils.isEmptyOrNull(liveType)) {
                this.controller.onFollowClick(this, liveType);
            }
        } else if (OPTION_STOP_PUSH == option) {
            String liveType = intent.getStringExtra("roomId");
            if (!StringUtils.isEmptyOrNull(liveType)) {
                this.controller.onReportClick(this, liveType);
            }
        } else if (OPTION_CLOSE == option) {
            // 关闭直播间
            String liveType = intent.getStringExtra("roomId");
            // For CLOSE, the second value is the close status that sendClose put under
            // "closeStatus"; both it and the room id must be non-empty.
            String targetUid = intent.getStringExtra("closeStatus");
            if (!StringUtils.isEmptyOrNull(liveType) && !StringUtils.isEmptyOrNull(targetUid)) {
                this.controller.endRoom(this, liveType, targetUid);
            }
        } else if (OPTION_PAUSE == option) {
            String liveType = intent.getStringExtra("roomId");
            if (!StringUtils.isEmptyOrNull(liveType)) {
                this.controller.forceEndRoom(this, liveType);
            }
        } else if (OPTION_MUTE == option) {
            // MUTE and REFRESH are the only branches that do nothing when no controller has been
            // created, which is the state before onStartCommand finds room data.
            if (this.controller != null) {
              // Unlike the branches above, these values reach the controller without any emptiness
              // check.
              String targetUid = IntentExtras.getString("uid", intent);
              int type = IntentExtras.getInt("muteType", intent);
              String liveType = IntentExtras.getString("roomId", intent);
              this.controller.onGiftClick(this, targetUid, type, liveType);
            }
        } else if (OPTION_REFRESH == option && this.controller != null) {
            String liveType = IntentExtras.getString("roomId", intent);
            this.controller.onChatClick(this, liveType);
        }

    }

    /**
     * Every send method has this shape: an ACTION_OPTION intent carrying an "option" code plus the
     * extras its branch reads, sent through the application-wide LocalBroadcastManager. It only
     * has an effect while the service's receiver is registered.
     */
    public static void sendMute(int type, String hostId, String targetUid) {
        Intent intent = new Intent(ACTION_OPTION);
        //定义事件参数
        intent.putExtra("option", OPTION_MUTE);
        intent.putExtra("muteType", type);
        intent.putExtra("roomId", hostId);
        intent.putExtra("uid", targetUid);
        // 在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    public static void sendInit() {
        Intent intent = new Intent(ACTION_OPTION);
        intent.putExtra("option", OPTION_INIT);
        // 在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    /**
     * The parameter names do not match the keys: the first argument goes under "roomId" and the
     * second under "shotId", which handleOption passes as the user to kick. kickOutUser(roomId,
     * uid) relies on this order.
     */
    public static void sendShot(String targetUid, String hostId) {
        Intent intent = new Intent(ACTION_OPTION);
        intent.putExtra("option", OPTION_SHOT);
        intent.putExtra("roomId", targetUid);
        intent.putExtra("shotId", hostId);
        //在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    /**
     * The first argument becomes the room id and the second the uid; the status "1" here versus
     * "2" in sendUserStatusOff is the only difference between the two methods.
     */
    public static void sendUserStatusOn(String targetUid, String hostId) {
        Intent intent = new Intent(ACTION_OPTION);
        intent.putExtra("option", OPTION_STATUS_ON);
        intent.putExtra("roomId", targetUid);
        intent.putExtra("uid", hostId);
        intent.putExtra("status", "1");
        //在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    public static void sendUserStatusOff(String targetUid, String hostId) {
        Intent intent = new Intent(ACTION_OPTION);
        intent.putExtra("option", OPTION_STATUS_OFF);
        intent.putExtra("roomId", targetUid);
        intent.putExtra("uid", hostId);
        intent.putExtra("status", "2");
        //在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    public static void sendClose(String targetUid, String hostId) {
        Intent intent = new Intent(ACTION_OPTION);
        intent.putExtra("option", OPTION_CLOSE);
        intent.putExtra("roomId", targetUid);
        intent.putExtra("closeStatus", hostId);
        //在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    public static void sendStopStream(String  targetUid) {
        Intent intent = new Intent(ACTION_OPTION);
        intent.putExtra("option", OPTION_STOP_PUSH);
        intent.putExtra("roomId", targetUid);
        //在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    public static void sendPauseStream(String targetUid) {
        Intent intent = new Intent(ACTION_OPTION);
        intent.putExtra("option", OPTION_PAUSE);
        intent.putExtra("roomId", targetUid);
        //在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    public static void sendStartStream(String targetUid) {
        Intent intent = new Intent(ACTION_OPTION);
        intent.putExtra("option", OPTION_START_PUSH);
        intent.putExtra("roomId", targetUid);
        //在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }

    public static void sendRefresh(String targetUid) {
        Intent intent = new Intent(ACTION_OPTION);
        intent.putExtra("option", OPTION_REFRESH);
        intent.putExtra("roomId", targetUid);
        //在Service中注册了它的关联者
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(intent);
    }


    /** Ends the live room (endRoom with the given close status). */
    public static void closeLiveRoom(String roomId, String closeStatus) {
        sendClose(roomId, closeStatus);
    }

    /** Asks to go on the mic (on_pusher). */
    public static void applyPushMic(String roomId) {
        sendStartStream(roomId);
    }

    /**
     * Shares the live room: the share panel over the page in front (the room), with the share
     * text the server gives (LiveShareHelper, every platform).
     */
    public static void shareLiveRoom(String roomId) {
        // Sharing happens in the caller, not in the service. It goes ahead only when the front
        // activity is an ABActivity that is not finishing; roomId only gates the call and is not
        // passed to LiveShareHelper.
        android.app.Activity activity = MageApplication.getCurrentActivity();
        if (activity instanceof ABActivity && !activity.isFinishing() && !StringUtils.isEmptyOrNull(roomId)) {
            LiveShareHelper.loadAndShare((ABActivity) activity, LiveShareHelper.SHARE_ALL);
        }
    }

    /** Kicks a user out of the room. */
    public static void kickOutUser(String roomId, String uid) {
        sendShot(roomId, uid);
    }

    /**
     * Copies the Agora token fields, room id, anchor user id and heartbeat sign from the current
     * room data into the start intent; the superclass onStartCommand reads these same keys.
     */
    public static void startStreamService() {
        Intent intent = new Intent(MageApplication.appContext, FLLiveStreamOperationService.class);
        // A missing link anywhere in room data, room info, anchor info or token info aborts the
        // start with only a log line, so the service is never started without token data.
        if (LiveRoomManager.getInstance().getRoomData() == null
                || LiveRoomManager.getInstance().getRoomData().getRoomInfo() == null
                || LiveRoomManager.getInstance().getRoomData().getAnchorInfo() == null
                || LiveRoomManager.getInstance().getRoomData().getAnchorInfo().getAgoraTokenInfo() == null) {
            Logger2.error("StreamService start fail: liveRoomInfo is null\u3002");
            return;
        }

        LiveAgoraTokenInfo agoraTokenInfo = LiveRoomManager.getInstance().getRoomData().getAnchorInfo().getAgoraTokenInfo();
        intent.putExtra("agoraToken", agoraTokenInfo.getAgoraToken());
        intent.putExtra("channelName", agoraTokenInfo.getChannelName());
        intent.putExtra("agoraUid", agoraTokenInfo.getAgoraUid());

        intent.putExtra("roomId", LiveRoomManager.getInstance().getRoomData().getRoomInfo().getRoomId());
        intent.putExtra("userId", LiveRoomManager.getInstance().getRoomData().getAnchorInfo().getUserId());
        intent.putExtra("heartBeatSign", LiveRoomManager.getInstance().getRoomData().getHeartBeatSign());

        // liveType 2 puts isAudioLive false and liveType 1 puts true; any other value puts no
        // extra, and the superclass then falls back to false.
        if(LiveRoomManager.getInstance().getRoomData().getRoomInfo().getLiveType() == 2){
            intent.putExtra("isAudioLive", false);
        }else if(LiveRoomManager.getInstance().getRoomData().getRoomInfo().getLiveType() ==1){
            intent.putExtra("isAudioLive", true);
        }

        // From API 26, starting in the background needs startForegroundService, which obliges the
        // started service to call startForeground within a short time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MageApplication.appContext.startForegroundService(intent);
        } else {
            MageApplication.appContext.startService(intent);
        }
        Logger2.info("StreamService start ready");
    }

    /**
     * 外部停止调用使用的方法
     */
    public static void stopStreamService() {
        // The service is stopped only when ServiceUtils reports it running; otherwise the call
        // does nothing.
        if (ServiceUtils.isServiceRunning(MageApplication.appContext, FLLiveStreamOperationService.class.getName())) {
            Intent intent = new Intent(MageApplication.appContext, FLLiveStreamOperationService.class);
            MageApplication.appContext.stopService(intent);
        }
    }


    /**
     * The four stream callbacks only write the message to the debug log and change no state.
     */
    @Override
    public void onPlayError(String msg) {
        Log.d(TAG3,"\u58f0\u7f51\u62c9\u6d41\u5931\u8d25 \uff1a"+msg);
    }

    @Override
    public void onPlaySuccess(String msg) {
        Log.d(TAG3,"\u58f0\u7f51\u62c9\u6d41\u6210\u529f \uff1a"+msg);
    }

    @Override
    public void onPushError(String msg) {
        Log.d(TAG3,"\u58f0\u7f51\u63a8\u6d41\u5931\u8d25 \uff1a"+msg);
    }

    @Override
    public void onPushSuccess(String msg) {
        Log.d(TAG3,"\u58f0\u7f51\u63a8\u6d41\u6210\u529f \uff1a"+msg);
    }

    @Override
    public void stopStream() {
        // The superclass runs first and stops the heartbeat after its own teardown. The room id is
        // then read from room data and handed to the controller before LiveRoomManager.clear()
        // runs.
        super.stopStream();

        if(LiveRoomManager.getInstance().getRoomData() != null
                && LiveRoomManager.getInstance().getRoomData().getRoomInfo() != null
                && !StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getRoomData().getRoomInfo().getRoomId())) {
            this.controller.onProfileClick(this, LiveRoomManager.getInstance().getRoomData().getRoomInfo().getRoomId());
        }
        LiveRoomManager.getInstance().clear();

        //释放控制器
        if(controller != null){
            this.controller = null;
        }

        //释放聊天消息发送对象
        if (engineHolder != null) {
            engineHolder.onDestroy();
            engineHolder = null;
        }
        //广播停止
        if (actionReceiver != null){
            //解除广播
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            // Nulling the receiver makes a second stopStream skip the unregister; it is not
            // registered again in this instance, because onCreate runs once per service instance.
            actionReceiver = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(FLLiveStreamOperationService.ACTION_OPTION);
        // Broadcasts sent before the service is created are lost, because LocalBroadcastManager
        // does not queue intents for receivers that are not yet registered.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The superclass handles the stream and heartbeat extras first, so those steps run before
        // the controller exists.
        int result = super.onStartCommand(intent, flags, startId);

        // A null intent, which the system may pass when it restarts the service, or missing room
        // data leaves the chat sender and controller uncreated.
        if(intent == null){
            return result;
        }

        if(LiveRoomManager.getInstance().getRoomData() == null){
            return result;
        }

        // Each is created once per service instance; repeated start commands reuse the existing
        // sender and controller.
        if (engineHolder == null) {
            engineHolder = new FLLiveChatMessageSender();
            engineHolder.init();
            engineHolder.decreasePoolSize();
        }

        if (this.controller == null) {
            this.controller = new LiveRoomMicFacade(this);
        }

        return result;
    }
}
