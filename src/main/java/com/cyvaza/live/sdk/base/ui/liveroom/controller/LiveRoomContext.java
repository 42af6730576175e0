package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import android.app.Activity;
import android.widget.Toast;

import com.cyvaza.live.im.api.callback.ImLoginCallback;
import com.cyvaza.live.im.bean.ImMessage;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.beauty.BeautyEngine;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.callback.EnterRoomCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine of one live room page: it builds the room on its host (start), enters it on LIVE-API
 * (hylive/room/enter) and joins its IM group, hands the room's live events to its listeners,
 * switches to another room, and leaves (hylive/room/leave, quits the group) when the page goes.
 * The steps are reported to the host (onRoomInitCompleted, onRoomEnterInfo, onRoomJoinCompleted,
 * onRoomLeaveCompleted, onRoomDestroyCompleted).
 */
public abstract class LiveRoomContext {

    public static final String PATH_ENTER = "hylive/room/enter";
    public static final String PATH_LEAVE = "hylive/room/leave";
    public static final String PATH_INFO = "hylive/room/info";

    /** A part of the room that wants the room's live events. */
    public interface LiveMessageListener {
        void onLiveMessage(LiveEvent event);
    }

    protected LiveRoomHost host;
    protected LiveRoomInfo roomInfo;
    protected LiveRoomEnterBean enterBean;
    private final List<LiveMessageListener> listeners = new ArrayList<>();
    private boolean released;
    private boolean joining;
    private boolean joined;
    private boolean roomSwitchLocked;
    private boolean linking;

    public LiveRoomContext(LiveRoomHost host) {
        this.host = host;
    }

    public LiveRoomHost getLiveRoomHost() {
        return host;
    }

    /** The same, under the name the panels use. */
    public LiveRoomHost getRoomHost() {
        return host;
    }

    /**
     * The room's media engine: the beauty session of the camera picture (the callers cast it to the
     * engine class they know). Made with the controller, tied to the page's activity.
     */
    public Object getEngine() {
        return engine;
    }

    private final BeautyEngine engine = new BeautyEngine();
    private final GiftController giftController = new GiftController(this);

    /** Sends the room's gifts. */
    public GiftController getGiftController() {
        return giftController;
    }
    private boolean paused;

    /** The page is in front again: the picture goes on. */
    public void resume() {
        paused = false;
        if (host != null && host.getHostActivity() != null && engine.getActivity() == null) {
            engine.bind(host.getHostActivity());
        }
    }

    /** The page went to the back: the picture waits. */
    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Builds the room on the host; the host then asks to join (onRoomInitCompleted). */
    public void start() {
        if (released || host == null) return;
        host.initRoom(host.isAnchorEnter());
        host.onRoomInitCompleted();
    }

    /** Enters the room: the enter request, then its IM group. */
    public void joinRoom(final String roomId, final boolean isAnchor) {
        if (released || joining) return;
        joining = true;
        if (roomInfo == null) {
            roomInfo = new LiveRoomInfo();
        }
        roomInfo.setRoomId(roomId);
        requestEnterRoom(roomId, new EnterRoomCallback() {
            @Override
            public void onSuccess(LiveRoomEnterBean bean, JSONObject data) {
                joining = false;
                if (released) return;
                roomInfo = LiveRoomInfo.fromJson(data);
                updateEnterBean(bean);
                handleEnterRoom(bean, true);
            }

            @Override
            public void onFailure(int code, String message) {
                joining = false;
                if (released || host == null) return;
                host.showMessage(message == null || message.isEmpty() ? "进入直播间失败" : message, Toast.LENGTH_SHORT);
                host.onRoomDestroyCompleted();
            }
        });
    }

    public void requestEnterRoom(EnterRoomCallback callback) {
        requestEnterRoom(roomInfo != null && !roomInfo.getRoomId().isEmpty() ? roomInfo.getRoomId()
                : (host == null ? "" : host.getRoomId()), callback);
    }

    public void requestEnterRoom(String roomId, final EnterRoomCallback callback) {
        UploadRequest request = HttpRequest.create(PATH_ENTER)
                .setRequestDesc("进入直播间")
                .addParam("roomId", roomId == null ? "" : roomId)
                .addParam("channelId", host == null ? "" : nonNull(host.getChannelId()))
                .addParam("orderSource", host == null ? "" : nonNull(host.getOrderSource()));
        Activity activity = host == null ? null : host.getHostActivity();
        if (activity != null) request.withContext(activity);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (callback != null) callback.onSuccess(LiveRoomEnterBean.fromJson(data), data);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (callback != null) callback.onFailure(errorCode, errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                // the server refused (room ended, blacklisted, login expired): the page says why
                if (callback != null) callback.onFailure(errorCode, errorInfo);
            }
        });
    }

    public void updateEnterBean(LiveRoomEnterBean bean) {
        this.enterBean = bean;
    }

    public LiveRoomEnterBean getEnterBean() {
        return enterBean;
    }

    /** The room was entered (or entered again): join its IM group, tell the host. */
    public void handleEnterRoom(LiveRoomEnterBean bean, boolean firstEnter) {
        if (released || host == null) return;
        host.onRoomEnterInfo(bean);
        if (firstEnter && isAnchor()) host.restoreBeautySettings(bean);
        if (!firstEnter && joined) return;
        ImMessage message = new ImMessage();
        message.roomId = getRoomInfo().getRoomId();
        message.groupId = getImRoomId();
        LiveSdkManager.getInstance().getImManager().joinGroup(message, new ImLoginCallback() {
            @Override
            public void onSuccess() {
                joined = true;
                if (!released && host != null) host.onRoomJoinCompleted();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The room still shows without its chat group.
                if (!released && host != null) host.onRoomJoinCompleted();
            }
        });
    }

    /** Reads the room again (hylive/room/info) and shows it anew. */
    public void reloadRoom() {
        if (released || roomInfo == null) return;
        UploadRequest request = HttpRequest.create(PATH_INFO).setRequestDesc("直播间信息")
                .addParam("roomId", roomInfo.getRoomId());
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (released) return;
                roomInfo = LiveRoomInfo.fromJson(data);
                if (host != null) host.onRoomEnterInfo(enterBean);
            }
        });
    }

    /** Leaves the room: the leave request and the IM group; closes the page if finish. */
    public void leaveRoom(final boolean finish) {
        final String roomId = roomInfo == null ? "" : roomInfo.getRoomId();
        if (joined) {
            ImMessage message = new ImMessage();
            message.roomId = roomId;
            message.groupId = getImRoomId();
            LiveSdkManager.getInstance().getImManager().quitGroup(message, false, new ImLoginCallback() {
                @Override
                public void onSuccess() {
                }
            });
            joined = false;
        }
        if (!roomId.isEmpty()) {
            HttpRequest.create(PATH_LEAVE).setRequestDesc("退出直播间").addParam("roomId", roomId)
                    .send(new ApiCallback() {
                    });
        }
        LiveRoomHost h = host;
        if (h != null) {
            h.onRoomLeaveCompleted();
            if (finish) h.onRoomDestroyCompleted();
        }
    }

    public void finishRoom(boolean finish) {
        leaveRoom(finish);
    }

    public void exitRoom() {
        leaveRoom(true);
    }

    /** Goes from this room to another of the same kind on the same page. */
    public void switchRoom(String roomId, boolean isAnchor) {
        if (roomSwitchLocked) return;
        final String old = roomInfo == null ? "" : roomInfo.getRoomId();
        if (joined) {
            ImMessage message = new ImMessage();
            message.roomId = old;
            message.groupId = getImRoomId();
            LiveSdkManager.getInstance().getImManager().quitGroup(message, false, new ImLoginCallback() {
                @Override
                public void onSuccess() {
                }
            });
            joined = false;
        }
        if (!old.isEmpty()) {
            HttpRequest.create(PATH_LEAVE).setRequestDesc("退出直播间").addParam("roomId", old)
                    .send(new ApiCallback() {
                    });
        }
        roomInfo = null;
        enterBean = null;
        joinRoom(roomId, isAnchor);
    }

    /** Back pressed on the page: leave and close. */
    public void onBackPressed() {
        leaveRoom(true);
    }

    /** Logged in elsewhere: leave the room and close the page. */
    public void onForceOffline() {
        if (host != null) host.showMessage("您的账号已在其他设备登录", Toast.LENGTH_LONG);
        leaveRoom(true);
    }

    public void forceOffline() {
        onForceOffline();
    }

    /** A live event of this room, from the page. */
    public void onLiveMessage(LiveEvent event) {
        if (event == null || released) return;
        for (LiveMessageListener l : new ArrayList<>(listeners)) {
            l.onLiveMessage(event);
        }
    }

    public void addLiveMessageListener(LiveMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeLiveMessageListener(LiveMessageListener listener) {
        listeners.remove(listener);
    }

    // Tells the room's open panels (the gift panels) that the room's data came or changed.
    private final android.database.DataSetObservable dataObservable = new android.database.DataSetObservable();

    public android.database.DataSetObservable getDataObservable() { return dataObservable; }

    /** getDataObservable, under the name the HN anchor gift panel calls. */
    public android.database.DataSetObservable getPanelContainer() { return dataObservable; }

    /** Opens user cards on the room page. */
    public com.cyvaza.live.sdk.base.ui.liveroom.presenter.UserCardPresenter getUserCardPresenter() {
        return new com.cyvaza.live.sdk.base.ui.liveroom.presenter.UserCardPresenter(host);
    }

    public LiveRoomInfo getRoomInfo() {
        if (roomInfo == null) {
            roomInfo = new LiveRoomInfo();
            if (host != null) roomInfo.setRoomId(host.getRoomId());
        }
        return roomInfo;
    }

    /** The logged-in user's place in the mic queue (cancel an application). */
    public com.cyvaza.live.sdk.base.ui.liveroom.core.mic.LiveMicManager getMicManager() {
        return new com.cyvaza.live.sdk.base.ui.liveroom.core.mic.LiveMicManager(this);
    }

    /** The anchor's admin actions on users of this room (kick out, silence). */
    public com.cyvaza.live.sdk.base.ui.liveroom.presenter.AdminPresenter getAdminPresenter() {
        return new com.cyvaza.live.sdk.base.ui.liveroom.presenter.AdminPresenter(this);
    }

    private final LiveTriggerManager triggerManager = new LiveTriggerManager();

    /** The room's triggers (its buttons). */
    public LiveTriggerManager getTriggerManager() {
        return triggerManager;
    }

    /** A built-in trigger was tapped: the page acts on it. */
    public void dispatchTrigger(com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger trigger) {
        if (trigger != null && host != null && !released) host.onTriggerClicked(trigger);
    }

    /**
     * A server (custom) trigger was tapped: its tag, when it is an action {"go":..,"link":..}, is
     * carried out; else the page acts on it.
     */
    public void dispatchCustomTrigger(com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger trigger) {
        if (trigger == null || host == null || released) return;
        Object tag = trigger.getTag();
        JSONObject action = null;
        if (tag instanceof JSONObject) {
            action = (JSONObject) tag;
        } else if (tag instanceof String) {
            try {
                action = new JSONObject((String) tag);
            } catch (org.json.JSONException ignored) {
                // not an action: the page takes it
            }
        }
        if (action == null || !com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher.dispatch(host.getHostActivity(), action)) {
            host.onTriggerClicked(trigger);
        }
    }

    /** The room snapshots that go with a report from this room. */
    public com.cyvaza.live.sdk.base.ui.liveroom.presenter.module.ReportListLoader getReportListLoader() {
        return new com.cyvaza.live.sdk.base.ui.liveroom.presenter.module.ReportListLoader(host);
    }

    /** Whether the user is live in the room now: the anchor or a user on the mic. */
    public boolean isOnline(String userId) {
        if (userId == null || userId.isEmpty()) return false;
        LiveUser anchor = getRoomInfo().getAnchor();
        return (anchor != null && userId.equals(anchor.getUserId())) || isOnMic(userId);
    }

    /** Whether the room marked the user as a harassment suspect (users the server flags in the room answer). */
    public boolean isHarassmentSuspect(String userId) {
        return userId != null && getRoomInfo().isHarassmentSuspect(userId);
    }

    public LiveRoomInfo getRoom() {
        return getRoomInfo();
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return getRoomInfo();
    }

    public String getImRoomId() {
        LiveRoomInfo info = getRoomInfo();
        return info.getImGroupId().isEmpty() ? info.getRoomId() : info.getImGroupId();
    }

    public boolean isJoining() {
        return joining;
    }

    public boolean isAnchor() {
        return (host != null && host.isAnchorEnter()) || getRoomInfo().isAnchorSelf();
    }

    public boolean isRoomSwitchLocked() {
        return roomSwitchLocked;
    }

    public void setRoomSwitchLocked(boolean locked) {
        this.roomSwitchLocked = locked;
    }

    /** Whether the current user is linking (applying for or on the mic). */
    public boolean isLinking() {
        return linking;
    }

    public void setLinking(boolean linking) {
        this.linking = linking;
    }

    /** Whether the user is the one logged in. */
    public boolean isCurrentUser(String userId) { return userId != null && userId.equals(LiveSdkManager.getInstance().getCurrentUserId()); }

    /** Whether the user has a seat (is on the mic). */
    public boolean isUserSeated(String userId) { return isOnMic(userId); }

    public boolean isOnMic(String userId) {
        if (userId == null) return false;
        for (LiveUser u : getRoomInfo().getMicUsers()) {
            if (userId.equals(u.getUserId())) return true;
        }
        return userId.equals(LiveSdkManager.getInstance().getCurrentUserId()) && getRoomInfo().isSelfOnMic();
    }

    public boolean isLinkMicUser(String userId) {
        return isOnMic(userId);
    }

    public boolean isUserOnMic(String userId) {
        return isOnMic(userId);
    }

    public boolean isReleased() {
        return released;
    }

    /** The page goes: nothing is reported to it any more. */
    public void release() {
        released = true;
        listeners.clear();
        host = null;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
