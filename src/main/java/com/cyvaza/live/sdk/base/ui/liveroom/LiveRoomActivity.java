package com.cyvaza.live.sdk.base.ui.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.MageApplication;
import syvelio.framework.statusbar.StatusBarHelper;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.media.MediaObserver;
import syvelio.mage.media.beans.MediaBean;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.LiveEventParser;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.room.EnterRoomEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.framework.activity.BaseActivity;

import org.json.JSONObject;

/**
 * Hosts the LiveRoomFragment supplied by the subclass. It forwards IM broadcasts, back presses,
 * jump routes and new intents to that fragment.
 */
public abstract class LiveRoomActivity extends BaseActivity {

    private MediaObserver keepScreenHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 设置页面
        setContentView(R.layout.live_ui_base_live_room_activity);

        // 设置状态栏
        StatusBarHelper.setStatusBar(this, getStatusBarColor(), getStatusBarStyle());

        // 设置页面
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.live_ui_base_container, getRoomFragment())
                .commitAllowingStateLoss();
        roomFragmentAttached = true;

        // 注册房间解散、被踢出的监听（自定义消息由BaseActivity以本地广播注册）
        registerBroadcastActions("com.cyvaza.live.im.chatroom_deleted", "com.cyvaza.live.im.kicked_out");

        // 发送进入直播间的广播
        Intent intent = new Intent("com.cyvaza.live.room.enter");
        // The enter broadcast goes through LocalBroadcastManager, so only receivers in this
        // process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // 媒体变化时上报screen_keep事件
        keepScreenHelper = MediaObserver.getInstance(MageApplication.context);
        // The listener is set once here; detection itself runs only between onResume and onPause.
        keepScreenHelper.setListener(new MediaObserver.OnMediaChangedListener() {
            @Override
            public void onMediaChanged(MediaBean media) {
                // The event source is "live_1101", the same value handleJumpScheme treats as the
                // live-room route.
                LiveSdkManager.getInstance().getEventReporter().reportEvent(LiveRoomActivity.this, "screen_keep", "", "live_1101");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // 开启检测
        keepScreenHelper.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with start in onResume, so nothing is observed while the page is in the
        // background.
        keepScreenHelper.stop();
    }

    @Override
    public void onReceiveBroadcast(String action, final Intent intent) {
        super.onReceiveBroadcast(action, intent);

        // 自定义消息
        if ("com.cyvaza.live.im.msg_custom".equals(action)) {

            // Messages that arrive while no fragment is available are dropped.
            if (getRoomFragment() == null) return;

            // A null result from parsing is discarded by onLiveMessage.
            LiveEvent message = LiveEventParser.parse(intent.getStringExtra("content"));
            getRoomFragment().onLiveMessage(message);

        } else if ("com.cyvaza.live.im.chatroom_deleted".equals(action)) {

            if (getRoomFragment() == null) return;

            // "hylive" is used as the room id only when the controller is not ready yet.
            String roomId = "hylive";
            if (getRoomFragment().getLiveController() != null) {
                roomId = getRoomFragment().getLiveController().getImRoomId();
            }

            // Deletion and kick-out become LiveEvents, so the fragment handles them like any
            // long-connection message.
            LiveEvent message = LiveEventParser.createRoomDeletedEvent(roomId);

            getRoomFragment().onLiveMessage(message);

        } else if ("com.cyvaza.live.im.kicked_out".equals(action)) {

            if (getRoomFragment() == null) return;

            String roomId = "hylive";
            if (getRoomFragment().getLiveController() != null) {
                roomId = getRoomFragment().getLiveController().getImRoomId();
            }

            LiveEvent message = LiveEventParser.createKickedOutEvent(roomId);

            getRoomFragment().onLiveMessage(message);

        }

        onBroadcastReceived(action, intent);

    }

    @Override
    public void onBackPressed() {
        // Back is handled only by the controller. With no fragment or controller, the press does
        // nothing and the activity stays open.
        if (getRoomFragment() == null) return;
        if (getRoomFragment().getLiveController() == null) return;

        getRoomFragment().getLiveController().onBackPressed();
    }

    /**
     * 路由
     *
     * @param params
     * @return
     */
    @Override
    public boolean handleJumpScheme(JSONObject params) {

        // Returning true lets the route continue to other handlers; returning false consumes it.
        if (params == null) return true;

        String go = JsonUtils.getString("go", params);

        if (TextUtils.isEmpty(go)) return true;

        // 跳转到直播间
        if ("live_1101".equals(go)) {

            // 跳转到相同直播间，不执行任何操作
            JSONObject link = JsonUtils.getJsonObject(params, "link");
            String roomId = JsonUtils.getString("roomId", link);
            String otherParams = JsonUtils.getString("otherParams", link);
            // liveTag defaults to 4 when the link has no value for it.
            int liveTag = JsonUtils.getInt("liveTag", link, 4);

            // Only a non-empty room id that differs from the current room triggers a switch. A
            // link to the same room is consumed without action.
            if (!TextUtils.isEmpty(roomId) && getRoomFragment() != null && getRoomFragment().getLiveController() != null && !getRoomFragment().getLiveController().getRoomInfo().getRoomId().equals(roomId)) {
                // 当前不允许切换房间时，直接拦截掉
                if (!getRoomFragment().getLiveController().isRoomSwitchLocked()) {
                    // The route is consumed even when switching is locked and no join happens.
                    joinRoom(roomId, liveTag, otherParams);
                }
            }

            // 拦截掉路由，不允许继续往下传递
            return false;
        }

        return true;
    }

    /**
     * 判断是不是其他房间的进房消息
     *
     * @param eer
     * @return
     */
    @Override
    public boolean isOtherRoomMessage(EnterRoomEvent eer) {

        // 1.为空返回false
        if (eer == null) return false;

        // 没有roomId，或者roomId与当前房间不同，返回true
        return TextUtils.isEmpty(eer.roomId) || getRoomFragment() == null || getRoomFragment().getLiveController() == null || !getRoomFragment().getLiveController().getRoomInfo().getRoomId().equals(eer.roomId);

    }

    /**
     * 加入直播间
     *
     * @param roomId 房间Id参数
     */
    public void joinRoom(String roomId, int liveTag, String otherParams) {
        if (getRoomFragment() == null) return;
        getRoomFragment().joinRoom(roomId, liveTag, otherParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (intent == null) return;

        // Without a roomId the new intent is not adopted at all.
        String roomId = IntentParams.getString("roomId", intent);
        String otherParams = IntentParams.getString("otherParams", intent);
        // setIntent must come before joinRoom, because the fragment's getters read room parameters
        // from getIntent().
        int liveTag = IntentParams.getInt("liveTag", intent, 4);

        // 如果新传入的roomId空，意味着不是切换房间
        if (StringUtils.isEmpty(roomId)) return;

        // 重设Intent
        setIntent(intent);

        // 切换房间
        joinRoom(roomId, liveTag, otherParams);

    }

    /** Whether the room fragment was put into the page (onCreate does it). */
    private boolean roomFragmentAttached;

    /**
     * Puts the room fragment into the page, once: onCreate already did, so the rooms that call it
     * after their own setup (the seven-person rooms) find it there.
     */
    public void initLiveRoom() {
        if (roomFragmentAttached || getRoomFragment() == null) return;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.live_ui_base_container, getRoomFragment())
                .commitAllowingStateLoss();
        roomFragmentAttached = true;
    }

    // ---- the event hooks under the names the seven-person rooms override ----

    @Override
    public void onEnterRoomEvent(EnterRoomEvent event) {
        handleEnterRoomEvent(event);
    }

    /** An enter-room event (an invitation or a jump to a room); handed to interceptEvent by default. */
    public void handleEnterRoomEvent(EnterRoomEvent event) {
        interceptEvent(event);
    }

    /** The same hook under the name the single-anchor room overrides. */
    public void interceptEvent(EnterRoomEvent event) {
    }

    @Override
    public boolean isOtherRoomEvent(String roomId, LiveEvent event) {
        return canJoinRoom(roomId, event);
    }

    /** Whether an event may take the user from this room to destRoomId; shouldIntercept decides by default. */
    public boolean canJoinRoom(String destRoomId, LiveEvent liveEvent) {
        return shouldIntercept(destRoomId, liveEvent);
    }

    /** The same check under the name the single-anchor room overrides; shouldIgnoreLinkMic decides by default. */
    public boolean shouldIntercept(String roomId, LiveEvent event) {
        return shouldIgnoreLinkMic(roomId, event);
    }

    /** The same check under the name the CS single room overrides; yes by default. */
    public boolean shouldIgnoreLinkMic(String roomId, LiveEvent message) {
        return true;
    }

    @Override
    public void onLiveEvent(LiveEvent event, String senderId) {
        handleLiveEvent(event, senderId);
    }

    /** An accepted live event; handed to handleProtocolEvent by default. */
    public void handleLiveEvent(LiveEvent liveEvent, String message) {
        handleProtocolEvent(liveEvent, message);
    }

    /** The same hook under the name the single-anchor room overrides; handed to onProtocolMessage by default. */
    public void handleProtocolEvent(LiveEvent event, String destRoomId) {
        onProtocolMessage(event, destRoomId);
    }

    /** The same hook under the name the CS single room overrides. */
    public void onProtocolMessage(LiveEvent message, String roomId) {
    }

    @Override
    public boolean canHandleEvent(LiveEvent event) {
        return isHnLiveMessage(event);
    }

    /** Whether the event is one of this room's live business; all are by default. */
    public boolean isHnLiveMessage(LiveEvent message) {
        return isHnLiveEvent(message);
    }

    /** The same check under the name the single-anchor room overrides; isHnLiveProtocol decides by default. */
    public boolean isHnLiveEvent(LiveEvent event) {
        return isHnLiveProtocol(event);
    }

    /** The same check under the name the CS single room overrides; all are by default. */
    public boolean isHnLiveProtocol(LiveEvent message) {
        return true;
    }

    /** Every accepted event; a room chat message goes to onChatMessage first. */
    @Override
    public void onLiveEventReceived(LiveEvent event, String senderId) {
        if (event instanceof com.cyvaza.live.protocol.events.chat.ChatMessageEvent) {
            onChatMessage((com.cyvaza.live.protocol.events.chat.ChatMessageEvent) event);
        }
        super.onLiveEventReceived(event, senderId);
    }

    /** A room chat message (the CS single room holds back those of other rooms); nothing by default. */
    public void onChatMessage(com.cyvaza.live.protocol.events.chat.ChatMessageEvent message) {
    }

    /** Whether a chat message is not for the room shown; none are by default. */
    public boolean shouldInterceptMessage(com.cyvaza.live.protocol.events.chat.ChatMessageEvent message) {
        return false;
    }

    /** The room container's background colour (the CS single room's name); the status bar's by default. */
    public int getRoomBackgroundColor() {
        return getStatusBarColor();
    }

    /** The height of the room's header space; none by default. */
    public int getHeaderHeight() {
        return 0;
    }

    /** initLiveRoom, under the name the CS single room calls. */
    public void initRoom() {
        initLiveRoom();
    }

    /** initLiveRoom, under the name the single-anchor room calls. */
    public void attachRoomFragment() {
        initLiveRoom();
    }

    /**
     * Any broadcast the page registered for, after the room's own handling (onReceiveBroadcast);
     * rooms that register further actions (force offline) take them here. Nothing by default.
     */
    public void onBroadcastReceived(String action, Intent data) {
        onBroadcast(action, data);
    }

    /** The same hook under the name the CS single room overrides; nothing by default. */
    public void onBroadcast(String action, Intent extra) {
    }

    /** The room page goes (onDestroyPage): rooms free what they registered; onPageDestroy by default. */
    public void onLiveRoomDestroy() {
        onPageDestroy();
    }

    /** The same step under the name the seven-person fun room overrides. */
    public void onPageDestroy() {
    }

    /** Makes the beauty module ready for the room's camera picture (once per process). */
    public void initBeauty() {
        if (!com.cyvaza.live.sdk.beauty.BeautyEngine.isInitialized()) {
            com.cyvaza.live.sdk.beauty.BeautyEngine.init(getApplication(), com.cyvaza.live.sdk.faceunity.FaceUnityConfig.getDefault());
        }
    }

    /** A colour resource's value. */
    public int getColorValue(int colorRes) {
        return getResColor(colorRes);
    }

    /** The same, under the name the seven-person fun room uses. */
    public int getResourceColor(int colorRes) {
        return getColorValue(colorRes);
    }

    public abstract int getStatusBarStyle();

    public abstract int getStatusBarColor();

    /**
     * 获取直播间碎片
     *
     * @return
     */
    public LiveRoomFragment getRoomFragment() {
        return getLiveRoomFragment();
    }

    /** The room fragment under the name the seven-person fun room gives it; none by default. */
    public LiveRoomFragment getLiveRoomFragment() {
        return null;
    }

    @Override
    public void onDestroyPage() {
        super.onDestroyPage();
        onLiveRoomDestroy();
        if (keepScreenHelper != null) {
            // Only the reference is dropped here; observation was already stopped in onPause.
            keepScreenHelper = null;
        }
    }

}
