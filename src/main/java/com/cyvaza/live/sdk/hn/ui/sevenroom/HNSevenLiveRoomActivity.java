/*
 * Hosts the seven-color live room. It binds itself to LiveSdkManager as type 3 and uses a lazily
 * created HNSevenLiveRoomFragmentImpl as its room fragment. Decisions read room state through
 * getRoomFragment().getLiveController(). Enter and leave events for other rooms go to
 * EventInterceptor. A kick event of type 2 moves this user to the event's room when canJoinRoom
 * allows it. A local force_offline broadcast tells the controller to force offline. The receiver
 * is registered in onCreate and unregistered in onLiveRoomDestroy.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.events.kick.KickUserEvent;
import com.cyvaza.live.protocol.events.room.EnterRoomEvent;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.intercepter.EventInterceptor;
import com.cyvaza.live.sdk.hn.ui.sevenroom.fragment.HNSevenLiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.sevenroom.fragment.HNSevenLiveRoomFragmentImpl;

/**
 * hn七色花直播间 Activity
 */
public class HNSevenLiveRoomActivity extends LiveRoomActivity {
    /**
     * Created on the first getRoomFragment call and reused afterwards, so every caller works with
     * the same fragment and controller.
     */
    private LiveRoomFragment liveRoomFragment;

    /**
     * Acts only on the "com.cyvaza.live.im.force_offline" action. If the fragment or its
     * controller is not available yet, the broadcast is ignored.
     */
    private BroadcastReceiver forceOfflineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (!StringUtils.isEmpty(intentAction)) {
                if ("com.cyvaza.live.im.force_offline".equals(intentAction)) {
                    if (getRoomFragment() != null && getRoomFragment().getLiveController() != null) {
                        getRoomFragment().getLiveController().forceOffline();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //将当前Activity跟当前的Aty类型进行绑定
        LiveSdkManager.getInstance().bindActivity(this, 3);
        super.onCreate(savedInstanceState);

        // The receiver is registered before initLiveRoom, so a force-offline broadcast during room
        // setup still arrives. It stays registered until onLiveRoomDestroy.
        IntentFilter forceOfflineFilter = new IntentFilter("com.cyvaza.live.im.force_offline");
        LocalBroadcastManager.getInstance(this).registerReceiver(forceOfflineReceiver, forceOfflineFilter);

        initLiveRoom();
        // 直播间禁止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        //将当前Activity跟当前的Aty类型进行绑定
        LiveSdkManager.getInstance().bindActivity(this, 3);
        // Binding again on every resume makes this activity the bound one with type 3 whenever it
        // returns to the foreground.
        super.onResume();
    }

    /**
     * 获取直播间fragment的实例
     */
    @Override
    public LiveRoomFragment getRoomFragment() {
        // Lazy creation means the fragment exists as soon as anything asks for it, even before
        // initLiveRoom runs.
        if (liveRoomFragment == null) {
            liveRoomFragment = new HNSevenLiveRoomFragmentImpl();
        }
        return liveRoomFragment;
    }

    /*############################处理直播相关事件############################*/

    /**
     * 处理进出房事件
     */
    @Override
    public void handleEnterRoomEvent(EnterRoomEvent message) {
        // A null message is ignored. A message for this room passes through without further
        // handling here.
        if (message != null) {
            //拦截其他房间的进出消息
            if (isOtherRoomMessage(message)) {
                // Only messages judged to belong to another room reach the interceptor, with the
                // third argument set to true.
                EventInterceptor.intercept(this, message, true);
            }
        }
    }

    /**
     * 是否是别的房间的消息：类型不为1、roomId为空，或roomId不是本房间的id
     */
    @Override
    public boolean isOtherRoomMessage(EnterRoomEvent event) {
        // A null event counts as belonging to this room, so handleEnterRoomEvent does nothing with
        // it.
        if (event == null) {
            return false;
        }
        // Any missing piece counts as another room. For example, type 2 with a matching roomId
        // gives true, and type 1 with roomId "A" while the current room is "A" gives false.
        boolean result = event.type != 1
                || TextUtils.isEmpty(event.roomId)
                || getRoomFragment() == null
                || getRoomFragment().getLiveController() == null
                || !event.roomId.equals(getRoomFragment().getLiveController().getRoomParams().getRoomId());
        return result;
    }

    /**
     * 检查是否可以主动加入房间，在加入之前进行拦截
     *
     * @param destRoomId 需要加入的目标房间id
     */
    @Override
    public boolean canJoinRoom(String destRoomId, LiveEvent liveEvent) {
        // When the target id is empty or the current room id is unknown, the checks are skipped
        // and joining is allowed.
        if (!TextUtils.isEmpty(destRoomId) && getRoomFragment() != null && getRoomFragment().getLiveController() != null
                && getRoomFragment().getLiveController().getRoomParams() != null
                && !StringUtils.isEmpty(getRoomFragment().getLiveController().getRoomParams().getRoomId())) {
            //要进入的房间和当前在的房间一样，那么不需要继续往下走了
            if (getRoomFragment().getLiveController().getRoomParams().getRoomId().equals(destRoomId)) {
                // If the target is the current room, the call reports false, so no re-entry
                // happens.
                return false;
            }
            //当前正在进入房间，或当前用户在麦位上，则不允许跳转其他房间
            return !getRoomFragment().getLiveController().isJoining()
                    && !getRoomFragment().getLiveController().isUserOnMic(LiveSdkManager.getInstance().getSelfId());
        }
        return true;
    }

    /**
     * 在Activity中处理通用消息
     */
    @Override
    public void handleLiveEvent(LiveEvent liveEvent, String message) {
        // Only event code 1009 is handled; every other code falls to the default case and is
        // ignored.
        switch (liveEvent.getEventCode()) {
            case 1009:
                // The cast relies on code 1009 always arriving as a KickUserEvent.
                KickUserEvent event = (KickUserEvent) liveEvent;
                // Only kick type 2 leads to a room change; other kick types are ignored here.
                if (event.getKickType() == 2) {
                    if (!canJoinRoom(event.getRoomId(), liveEvent)) {
                        return;
                    }
                    // Only the user named in the event moves. An event about another user leaves
                    // this client in its room.
                    if (LiveSdkManager.getInstance().getSelfId().equals(event.user.getUserId())) {
                        enterRoom(event.getRoomId(), event.getEnterType(), null);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否为hnlive来源的直播消息
     */
    @Override
    public boolean isHnLiveMessage(LiveEvent message) {
        // Exact, case-sensitive match; a null or different source returns false.
        if ("hnlive".equals(message.getSource())) {
            return true;
        }
        return false;
    }

    /**
     * 跳转直播间核心方法
     *
     * @param destRoomId 房间 id
     */
    public void enterRoom(String destRoomId, int enterType, String quickLinkMicParams) {
        // instanceof is also false for null, so nothing happens unless the fragment is an
        // HNSevenLiveRoomFragment, which makes the final jump decision.
        if (getRoomFragment() != null && getRoomFragment() instanceof HNSevenLiveRoomFragment) {
            ((HNSevenLiveRoomFragment) getRoomFragment()).enterRoom(destRoomId, enterType, quickLinkMicParams);
        }
    }

    /**
     * 直播间销毁
     */
    @Override
    public void onLiveRoomDestroy() {
        super.onLiveRoomDestroy();
        // Unregistered after the base teardown, pairing the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceOfflineReceiver);
    }

    @Override
    public int getStatusBarColor() {
        // The status bar color comes from the room's main color resource, so it matches the room
        // background.
        return getColorValue(R.color.live_ui_hn_live_room_main);
    }

    @Override
    public int getStatusBarStyle() {
        return 0;
    }

}
