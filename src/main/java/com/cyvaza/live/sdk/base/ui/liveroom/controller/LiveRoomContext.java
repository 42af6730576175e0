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
public abstract class LiveRoomContext extends com.cyvaza.live.sdk.base.ui.liveroom.presenter.LiveRoomBasePresenter {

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
    private int enterSeq;
    private boolean joined;
    private boolean roomSwitchLocked;
    private boolean linking;

    public LiveRoomContext(LiveRoomHost host) {
        super(host);
        this.host = host;
    }

    /** The controller is itself what the page holds of its room (getPresenter of the CS single room). */
    @Override
    public LiveRoomContext getLiveController() {
        return this;
    }

    public LiveRoomHost getLiveRoomHost() {
        return host;
    }

    /** The same, under the name the panels use. */
    public LiveRoomHost getRoomHost() {
        return host;
    }

    /** The same, under the name the red packet dialog uses. */
    public LiveRoomHost getHost() {
        return host;
    }

    /**
     * The room's media engine: the beauty session of the camera picture (the callers cast it to the
     * engine class they know). Made with the controller, tied to the page's activity.
     */
    public Object getEngine() {
        return engine;
    }

    // the engine class the single and seven-person rooms cast to (a BeautyEngine; the fun room's LiveEngine is one)
    private final BeautyEngine engine = new com.cyvaza.live.sdk.engine.LiveEngine();
    private final GiftController giftController = new GiftController(this);

    /** Sends the room's gifts. */
    public GiftController getGiftController() {
        return giftController;
    }

    private final LiveWallet wallet = new LiveWallet(this);
    private final PrivateGiftController privateGiftController = new PrivateGiftController(this);

    private final InviteHelper inviteHelper = new InviteHelper(this);

    private final LoversController loversController = new LoversController(this);

    /** The couple certification asked from a user's card. */
    public LoversController getLoversController() {
        return loversController;
    }

    /** The anchor's admin actions (getAdminPresenter), under the name the HN user card uses. */
    public com.cyvaza.live.sdk.base.ui.liveroom.presenter.AdminPresenter getManageController() {
        return getAdminPresenter();
    }

    /** What shows the anchor (its header): the room itself, which tells its views (refreshFollowState). */
    public LiveRoomContext getAnchorInfoController() {
        return this;
    }

    /** The anchor was followed or unfollowed: the room's views (its data observers) show it again. */
    public void refreshFollowState() {
        dataObservable.notifyChanged();
    }

    /** Opens the room's viewer gift panel; a viewer's gifts go to the anchor. */
    public void showGiftPanel() {
        showGiftPanelForUser(isAnchor() ? null : getRoomInfo().getAnchor());
    }

    /** Opens the room's viewer gift panel with the user as the receiver (null: the room's default). */
    public void showGiftPanelForUser(LiveUser user) {
        if (released || host == null || !(host.getSelf() instanceof com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment)) return;
        com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel panel =
                createViewerGiftPanel((com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment) host.getSelf());
        if (user != null) panel.setReceiverUser(user);
        panel.show();
    }

    /** The room kind's viewer gift panel (the SDK's base panel unless the room has its own). */
    protected com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel createViewerGiftPanel(
            com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment fragment) {
        return new com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel(fragment);
    }

    /** Whether the room's gift button opens its viewer gift panel (else the room's plain gift list). */
    public boolean isGiftPanelEnabled() {
        return false;
    }

    private final com.cyvaza.live.sdk.base.ui.liveroom.controller.module.ChatMessageSender chatMessageSender =
            new com.cyvaza.live.sdk.base.ui.liveroom.controller.module.ChatMessageSender(this);
    private final com.cyvaza.live.sdk.base.ui.liveroom.controller.module.MicQueueOperator micQueueOperator =
            new com.cyvaza.live.sdk.base.ui.liveroom.controller.module.MicQueueOperator(this);

    /** Sends comments from a user's card (@ a user). */
    public com.cyvaza.live.sdk.base.ui.liveroom.controller.module.ChatMessageSender getChatMessageSender() {
        return chatMessageSender;
    }

    /** The anchor's mic actions from a user's card. */
    public com.cyvaza.live.sdk.base.ui.liveroom.controller.module.MicQueueOperator getMicQueueOperator() {
        return micQueueOperator;
    }

    /** Whether the logged-in user runs the room's mic (the anchor). */
    public boolean canManageMic() {
        return isAnchor();
    }

    /** Whether an invitation to the user is still on its way (the invite button waits). */
    public boolean isInviteLocked(String userId) {
        return micQueueOperator.isInviting(userId);
    }

    /** Whether the user queues for the mic. */
    public boolean isApplyingMic(String userId) {
        return isUserInMicList(userId);
    }

    /** Whether the user was invited up already. */
    public boolean hasInvited(String userId) {
        return micQueueOperator.hasInvited(userId);
    }

    /** The anchor's quick invitations. */
    public InviteHelper getInviteHelper() {
        return inviteHelper;
    }

    /** The logged-in user's diamonds. */
    public LiveWallet getWallet() {
        return wallet;
    }

    /** The gift panel's backpack (private gifts). */
    public PrivateGiftController getPrivateGiftController() {
        return privateGiftController;
    }

    /** Picks a user of the room to show (the gift panel's card button): the user card presenter. */
    public com.cyvaza.live.sdk.base.ui.liveroom.presenter.UserCardPresenter getUserSelector() {
        return getUserCardPresenter();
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
        final int seq = ++enterSeq;
        if (roomInfo == null) {
            roomInfo = new LiveRoomInfo();
        }
        roomInfo.setRoomId(roomId);
        requestEnterRoom(roomId, new EnterRoomCallback() {
            @Override
            public void onSuccess(LiveRoomEnterBean bean, JSONObject data) {
                if (seq != enterSeq) return;
                joining = false;
                if (released) return;
                roomInfo = LiveRoomInfo.fromJson(data);
                updateEnterBean(bean);
                handleEnterRoom(bean, true);
            }

            @Override
            public void onFailure(int code, String message) {
                if (seq != enterSeq) return;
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

    /** leaveRoom, under the name the single-anchor room uses. */
    public void exitRoom(boolean finish) {
        leaveRoom(finish);
    }

    /** exitRoom (leave and close the page), under the name the seven-person fun room uses. */
    public void exitLiveRoom() {
        exitRoom();
    }

    /** joinRoom, under the name the single-anchor room uses. */
    public void enterRoom(String roomId, boolean isAnchor) {
        joinRoom(roomId, isAnchor);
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
        joining = false;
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

    /** The same, under the name the single room's chat holders use. */
    public com.cyvaza.live.sdk.base.ui.liveroom.presenter.UserCardPresenter getUserCardPanel() {
        return getUserCardPresenter();
    }

    public LiveRoomInfo getRoomInfo() {
        if (roomInfo == null) {
            roomInfo = new LiveRoomInfo();
            if (host != null) roomInfo.setRoomId(host.getRoomId());
        }
        roomInfo.setOwner(this);
        return roomInfo;
    }

    private SeatHelper seatHelper;

    /** The anchor's hand on the room's seats (lock, reset, clear, the screen's mode). */
    public SeatHelper getSeatHelper() {
        if (seatHelper == null) seatHelper = createSeatHelper();
        return seatHelper;
    }

    /** The room kind's seat helper (the base one unless the room has its own). */
    protected SeatHelper createSeatHelper() {
        return new SeatHelper(this);
    }

    /** Whether the room's seats are locked (nobody may apply for the mic). */
    public boolean isSeatLocked() {
        return getSeatHelper().isLocked();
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

    /** getRoomInfo, under the name the seven-person fun room's chat holders use (getSelfUser). */
    public LiveRoomInfo getRoomManager() {
        return getRoomInfo();
    }

    /** getRoomInfo, under the name the seven-person rooms use. */
    public LiveRoomInfo getRoomData() {
        return getRoomInfo();
    }

    /** The room's parameters (those the page opened it with), with the id of the room it is in now. */
    public com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams getRoomParams() {
        com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams params = host == null ? null : host.getRoomPresenter();
        if (params == null) params = new com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams();
        return params.put("roomId", getRoomInfo().getRoomId());
    }

    /** The room page (the room fragment), null once released. */
    public com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment getLiveRoomFragment() {
        return host != null && host.getSelf() instanceof com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment
                ? (com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment) host.getSelf() : null;
    }

    /** Whether the user waits in the room's mic queue. */
    public boolean isUserInMicList(String userId) {
        return getRoomInfo().isInMicQueue(userId);
    }

    /** The logged-in user's mic (queue, leave) under the name the seven-person rooms use. */
    public com.cyvaza.live.sdk.base.ui.liveroom.core.mic.LiveMicManager getMicPresenter() {
        return getMicManager();
    }

    /** Whether the logged-in user waits in the mic queue. */
    public boolean isQueuingMic() {
        return isUserInMicList(LiveSdkManager.getInstance().getCurrentUserId());
    }

    private final com.cyvaza.live.sdk.base.ui.liveroom.core.pk.LivePkHelper pkHelper = new com.cyvaza.live.sdk.base.ui.liveroom.core.pk.LivePkHelper();

    /** The room's cross-room PK (needs the stream player of a media engine). */
    public com.cyvaza.live.sdk.base.ui.liveroom.core.pk.LivePkHelper getPkHelper() {
        return pkHelper;
    }

    /** getUserCardPresenter, under the name the seven-person fun room's chat holders use. */
    public com.cyvaza.live.sdk.base.ui.liveroom.presenter.UserCardPresenter getUserCardController() {
        return getUserCardPresenter();
    }

    /** The room page (its host), under the name the seven-person rooms' dialogs use. */
    public LiveRoomHost getPage() {
        return host;
    }

    /** Whether the user is a guest of the room: on a seat (the mic), not the anchor. */
    public boolean isGuest(String userId) {
        LiveUser anchor = getRoomInfo().getAnchor();
        return isOnMic(userId) && (anchor == null || !userId.equals(anchor.getUserId()));
    }

    /** The room's screen data (its seats, read by the heartbeat game's results): its screen presenter. */
    public Object getScreenData() {
        return getScreenPresenter();
    }

    /** The room's seat area presenter, for the rooms that have one (the seven-person rooms); none here. */
    public Object getScreenPresenter() {
        return null;
    }

    /** Whether the user is on the room's screen: the anchor or a guest on a seat. */
    public boolean isOnScreen(String userId) {
        return isOnline(userId);
    }

    /** leaveRoom, under the name the seven-person rooms use. */
    public void leaveCurrentRoom(boolean finish) {
        leaveRoom(finish);
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return getRoomInfo();
    }

    /** getRoomInfo, under the name the base dialogs use. */
    public LiveRoomInfo getLiveRoom() {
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

    /** isLinking, under the name the single-anchor room uses. */
    public boolean isInLinkMic() {
        return isLinking();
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
