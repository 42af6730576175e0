/*
 * Extends the room controller with the matchmaker room's bottom-bar behaviour and its user
 * loading. Entering a room registers the more-area triggers, shows the RoomViewPresenter and
 * notifies data observers. The more, gift and mic buttons open their panels, and dispatchTrigger
 * and dispatchCustomTrigger route trigger taps by code or by tag. Room users come from one
 * room-info request that merges the anchor, mic guests and viewers, can filter them by id, and
 * replaces roomInfo only for the current room. Mic events reload the users, and an accept
 * broadcast, registered in the constructor and removed in release, puts an applicant on the mic.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.presenters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.notice.LiveErrorEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.LiveAnchorBackgroundMusicDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.manager.BackgroundMusicManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.presenter.BackgroundMusicPanel;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.view.BackgroundMusicView;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.beauty.LiveBeautyPanel;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveSharePanel;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomController;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomInfo;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.RoomCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.module.MicQueueOperator;
import com.cyvaza.live.sdk.base.ui.liveroom.core.mic.LiveMicManager;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.LiveRoomUserManager;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.MatchManager;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.loader.GiftPanelDataLoader;
import com.cyvaza.live.sdk.hn.ui.liveover.LiveOverAnchorActivity;
import com.cyvaza.live.sdk.hn.ui.liveover.LiveOverViewerActivity;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.UserListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.HNLiveMatchMakerAnchorPanel;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.HNLiveViewerSubscriberPanel;
import com.cyvaza.live.sdk.hn.ui.liveroom.dialog.HNLiveChangeRoomBackgroundDialog;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.expanded.HNLiveExpandedPanel;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.invitation.HNLiveOutsideInvitationPanel;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.MatchPanelPresenter;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.HNLiveUILiveAnchorGiftPanel;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.HNLiveUIViewerGiftPanel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

/**
 * The matchmaker room's controller: the room engine plus the room's users (the anchor, the mic
 * guests and the viewers, from LIVE-API hylive/room/info). Observers of getDataObservable hear
 * when the users change. The anchor's back ends the live (hylive/room/close) and opens the anchor's
 * end page; a viewer whose room's chat room is dismissed gets the viewer's end page.
 */
public class RoomUserPresenter extends LiveRoomController {

    /**
     * Sent with the roomId when the anchor presses back; its success leads to the anchor's end
     * page.
     */
    public static final String PATH_CLOSE = "hylive/room/close";
    /** What an applicant row's 接通 sends (HNLiveMatchAnchorPaneApplylItemViewHolder), with the user's "gzUid". */
    public static final String ACTION_ACCEPT = "com.cyvaza.matchmaker.receive.calls";
    /**
     * The tag the mic panels are shown under in the page's child fragment manager; showQueue and
     * micListener look it up to tell whether a viewer's mic panel is already open.
     */
    public static final String MIC_PANEL_TAG = "hn_mic_panel";
    /** The more panel's area: the position of the triggers it lists. */
    public static final int MORE_PANEL = 1;
    /** The background music trigger: a room trigger (a code no built-in trigger has), told by its tag. */
    static final int TRIGGER_MUSIC = LiveRoomTrigger.TRIGGER_2301;
    /**
     * dispatchCustomTrigger tells the music, background and invitation triggers apart by these
     * tags, not by their codes; a tag that matches none of them goes to the base class.
     */
    static final String TAG_MUSIC = "music";
    /** The room background (HNLiveChangeRoomBackgroundDialog) and the invitation (HNLiveOutsideInvitationPanel):
     *  room triggers too, under codes no trigger has. */
    static final int TRIGGER_BACKGROUND = 2302;
    static final int TRIGGER_INVITE = 2303;
    static final String TAG_BACKGROUND = "background";
    static final String TAG_INVITE = "invite";

    /**
     * Created with this controller and added as a live message listener in the constructor. It is
     * shown on entering a room, gets its header from requestUsers, and is cleared on switch and on
     * release.
     */
    private final RoomViewPresenter roomView = new RoomViewPresenter(this);

    public RoomUserPresenter(LiveRoomHost host) {
        super(host);
        // Both listeners are added before any room is entered; micListener is a field initialiser,
        // which Java runs before this constructor body, so it is already set here.
        addLiveMessageListener(roomView);
        addLiveMessageListener(micListener);
        // The receiver is registered on the application context's LocalBroadcastManager, the same
        // manager release unregisters from; with no host or activity at this point it is never
        // registered.
        if (host != null && host.getHostActivity() != null) {
            LocalBroadcastManager.getInstance(host.getHostActivity().getApplicationContext())
                    .registerReceiver(acceptReceiver, new IntentFilter(ACTION_ACCEPT));
        }
    }

    public RoomViewPresenter getRoomView() {
        return roomView;
    }

    /** Whether the room's bottom bar offers the mic, the anchor's gifts and more panel (a room kind may have its own). */
    public boolean showsRoomPanels() {
        // Returning false drops the anchor's beauty, music, background and invitation triggers and
        // the share trigger, and makes acceptReceiver ignore accept broadcasts.
        return true;
    }

    @Override
    public void handleEnterRoom(LiveRoomEnterBean bean, boolean firstEnter) {
        // Only the anchor gets the beauty, music, background and invitation entries; the share
        // entry is added for anyone while showsRoomPanels holds.
        if (isAnchor() && showsRoomPanels()) {
            getTriggerManager().putTrigger(new LiveRoomTrigger(LiveRoomTrigger.TRIGGER_1501).setText("美颜").setPosition(MORE_PANEL));
            putRoomTrigger(TRIGGER_MUSIC, "音乐", TAG_MUSIC);
            putRoomTrigger(TRIGGER_BACKGROUND, "房间背景", TAG_BACKGROUND);
            putRoomTrigger(TRIGGER_INVITE, "邀请", TAG_INVITE);
        }
        if (showsRoomPanels()) {
            getTriggerManager().putTrigger(new LiveRoomTrigger(LiveRoomTrigger.TRIGGER_1701).setText("分享").setPosition(MORE_PANEL));
        }
        // The triggers are in place before the base entering runs; afterwards the room view is
        // shown and observers are told that the room's data changed.
        super.handleEnterRoom(bean, firstEnter);
        if (host != null) roomView.show(host);
        getDataObservable().notifyChanged();
    }

    /**
     * Builds a more-area trigger whose tag, set after construction, is what dispatchCustomTrigger
     * later matches.
     */
    private void putRoomTrigger(int type, String name, String tag) {
        LiveRoomTrigger trigger = new LiveRoomTrigger(type).setText(name).setPosition(MORE_PANEL);
        trigger.setTag(tag);
        getTriggerManager().putTrigger(trigger);
    }

    @Override
    public void switchRoom(String roomId, boolean isAnchor) {
        // The room view is cleared before the base class switches to the new room.
        roomView.clear();
        super.switchRoom(roomId, isAnchor);
    }

    @Override
    public void release() {
        // Unregisters from the same application-context manager the constructor used, then clears
        // the room view before the base release runs.
        if (host != null && host.getHostActivity() != null) {
            LocalBroadcastManager.getInstance(host.getHostActivity().getApplicationContext()).unregisterReceiver(acceptReceiver);
        }
        roomView.clear();
        super.release();
    }

    /** The gift button opens the HN room's own viewer gift panel. */
    @Override
    public boolean isGiftPanelEnabled() {
        return true;
    }

    @Override
    protected LiveUIBaseViewerGiftPanel createViewerGiftPanel(LiveRoomBaseFragment fragment) {
        return new HNLiveUIViewerGiftPanel(fragment);
    }

    /**
     * The more button: HNLiveExpandedPanel lists the room's triggers of the more area: the anchor's beauty (the panel's
     * 滤镜 code, LiveBeautyPanel), background music (a room trigger, LiveAnchorBackgroundMusicDialog), room background
     * and invitation (room triggers, HNLiveChangeRoomBackgroundDialog and HNLiveOutsideInvitationPanel), and the
     * share (the panel's 分享 code 1701, LiveSharePanel).
     */
    public void showMorePanel() {
        // Does nothing once released, or when the host's page is not a LiveRoomBaseFragment.
        if (isReleased() || !(host.getSelf() instanceof LiveRoomBaseFragment)) return;
        new HNLiveExpandedPanel(MORE_PANEL, (LiveRoomBaseFragment) host.getSelf()).show();
    }

    @Override
    public void dispatchTrigger(LiveRoomTrigger trigger) {
        // Beauty (1501) and share (1701) are opened here and need a LiveRoomBaseFragment page;
        // with another page, or any other code, the trigger goes to the base dispatch.
        if (trigger != null && trigger.getType() == LiveRoomTrigger.TRIGGER_1501 && host.getSelf() instanceof LiveRoomBaseFragment) {
            new LiveBeautyPanel((LiveRoomBaseFragment) host.getSelf()).show();
        } else if (trigger != null && trigger.getType() == LiveRoomTrigger.TRIGGER_1701 && host.getSelf() instanceof LiveRoomBaseFragment) {
            new LiveSharePanel((LiveRoomBaseFragment) host.getSelf()).show();
        } else {
            super.dispatchTrigger(trigger);
        }
    }

    @Override
    public void dispatchCustomTrigger(LiveRoomTrigger trigger) {
        // The checks run in order: background needs the host activity and invitation needs the
        // page. If either is missing, the trigger falls through to the music check and, since its
        // tag is not music, to the base dispatch.
        if (trigger != null && TAG_BACKGROUND.equals(trigger.getTag()) && host.getHostActivity() != null) {
            new HNLiveChangeRoomBackgroundDialog(host.getHostActivity()).show();
            return;
        }
        if (trigger != null && TAG_INVITE.equals(trigger.getTag()) && host.getSelf() != null) {
            new HNLiveOutsideInvitationPanel(host.getSelf(), getEnterBean()).show();
            return;
        }
        if (trigger == null || !TAG_MUSIC.equals(trigger.getTag())) {
            super.dispatchCustomTrigger(trigger);
            return;
        }
        // Music needs a MageActivity host, since the dialog takes one; with any other activity the
        // tap does nothing.
        final Activity activity = host.getHostActivity();
        if (!(activity instanceof MageActivity)) return;
        // BackgroundMusicPanel delivers the list later through the attached view, so setMusicList
        // checks again that the room and the activity are still alive. Only then does it store the
        // list in the shared manager and open the dialog.
        new BackgroundMusicPanel(activity).attachView(new BackgroundMusicView() {
            @Override
            public void setMusicList(List<BackgroundMusic> musicList) {
                if (isReleased() || activity.isFinishing()) return;
                BackgroundMusicManager.getInstance().setMusicList(musicList);
                new LiveAnchorBackgroundMusicDialog((MageActivity) activity, false).show();
            }

            @Override
            public void onChatMessage(String message) {
                if (host != null) host.showMessage(message, Toast.LENGTH_SHORT);
            }
        });
    }

    /** The anchor's gift button: the room's gifts are read (hylive/gift/list), then HNLiveUILiveAnchorGiftPanel shows them. */
    public void showAnchorGiftPanel() {
        if (isReleased() || !(host.getSelf() instanceof LiveRoomBaseFragment)) return;
        // Only the success path is overridden, so a failed gift list keeps the base error handling
        // and no panel opens. On success the reply is kept for the activity before the panel is
        // created.
        HttpRequest.create(GiftPanelDataLoader.PATH).setRequestDesc("礼物列表").send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // The reply may arrive after release or after the page is detached, so both are
                // checked before the page is touched.
                if (isReleased() || !host.getSelf().isAdded()) return;
                GiftPanelDataLoader.keepGifts(host.getHostActivity(), data);
                new HNLiveUILiveAnchorGiftPanel((LiveRoomBaseFragment) host.getSelf()).show();
            }
        });
    }

    /**
     * The mic button: a viewer queues for the mic and sees the queue (HNLiveViewerSubscriberPanel); the anchor sees
     * the applicants (HNLiveMatchMakerAnchorPanel's queue), whose 接通 takes one on.
     */
    public void showMicPanel() {
        // The anchor goes straight to the queue; a viewer first joins it through queueMic, which
        // is handed showQueue as the Runnable to run.
        if (isReleased() || host == null || !(host.getSelf() instanceof Fragment)) return;
        if (isAnchor()) {
            showQueue();
        } else {
            getMicPresenter().queueMic(new Runnable() {
                @Override
                public void run() {
                    showQueue();
                }
            });
        }
    }

    /** Reads the mic queue (hylive/mic/applyList) into the panel's list and opens the panel. */
    private void showQueue() {
        // Once the queue is read there are three outcomes. A viewer whose mic panel is already
        // open only refreshes MatchManager and broadcasts ACTION_QUEUE_CHANGE. The anchor always
        // gets a new HNLiveMatchMakerAnchorPanel of type 1, fed from LiveRoomUserManager. A viewer
        // without an open panel gets a new HNLiveViewerSubscriberPanel, fed from MatchManager.
        HttpRequest.create(LiveMicManager.PATH_APPLY_LIST).setRequestDesc("排麦名单")
                .addParam("roomId", getRoomInfo().getRoomId())
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest r, JSONObject data) {
                        Fragment page = host == null ? null : host.getSelf();
                        // Skips the reply if the controller was released or the page is gone by
                        // the time it arrives.
                        if (isReleased() || page == null || !page.isAdded()) return;
                        List<LiveUser> queue = new ArrayList<>();
                        JSONArray list = data.optJSONArray("list");
                        // A missing "list" gives an empty queue; entries are parsed in order, so
                        // the panels show the queue in the server's order.
                        for (int i = 0; list != null && i < list.length(); i++) {
                            queue.add(LiveRoomInfo.parseUser(list.optJSONObject(i)));
                        }
                        // With no anchor in roomInfo, the panels get an empty anchor id.
                        String anchorId = getRoomInfo().getAnchor() == null ? "" : getRoomInfo().getAnchor().getUserId();
                        if (!isAnchor() && page.getChildFragmentManager().findFragmentByTag(MIC_PANEL_TAG) != null) {
                            MatchManager.getInstance().setUsers(queue); // the open panel redraws it
                            page.requireActivity().sendBroadcast(new Intent(LiveMicManager.ACTION_QUEUE_CHANGE));
                        } else if (isAnchor()) {
                            LiveRoomUserManager.getInstance().setUsers(queue);
                            HNLiveMatchMakerAnchorPanel panel = new HNLiveMatchMakerAnchorPanel();
                            panel.setPanelType(1);
                            panel.setAnchorId(anchorId);
                            panel.setRoomId(getRoomInfo().getRoomId());
                            panel.show(page.getChildFragmentManager(), MIC_PANEL_TAG);
                        } else {
                            MatchManager.getInstance().setUsers(queue);
                            HNLiveViewerSubscriberPanel panel = new HNLiveViewerSubscriberPanel();
                            panel.setAnchorId(anchorId);
                            panel.setRoomId(getRoomInfo().getRoomId());
                            panel.show(page.getChildFragmentManager(), MIC_PANEL_TAG);
                        }
                    }
                });
    }

    /** Someone went on or off the mic (IM 1009): the room's users are read again (the seven-person rooms' seats
     *  follow), and the queue of a viewer's open mic panel. */
    private final LiveMessageListener micListener = new LiveMessageListener() {
        @Override
        public void onLiveMessage(LiveEvent event) {
            // Only link-mic events (1009) matter; any other event, or any event after release, is
            // ignored.
            if (event == null || event.getEventCode() != LiveEvent.MSG_TYPE_LINK_MIC || isReleased()) return;
            // This reload has no callback: it only refreshes roomInfo, the room header and the
            // data observers through requestUsers.
            loadRoomUsers(getRoomInfo().getRoomId(), null);
            Fragment page = host == null ? null : host.getSelf();
            // The queue is read again only for a viewer whose mic panel is open; the anchor's
            // applicant panel is not refreshed here.
            if (!isAnchor() && page != null && page.isAdded()
                    && page.getChildFragmentManager().findFragmentByTag(MIC_PANEL_TAG) != null) showQueue();
        }
    };

    /** An applicant row's 接通 (the anchor's mic panel): the applicant is taken on the mic and leaves the queue; the room
     *  reads its users again (the IM does not hand the anchor her own mic event). */
    private final BroadcastReceiver acceptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing gzUid, a released controller, a viewer, or a room kind without the shared
            // panels each make the broadcast a no-op.
            final String uid = intent.getStringExtra("gzUid");
            // the seven-person rooms' own mic panels carry out their 接通 themselves
            if (uid == null || isReleased() || !isAnchor() || !showsRoomPanels()) return;
            // RoomCallback receives the success and failure texts. On success the base conversion
            // runs first, then the applicant leaves the queue manager, users are reloaded, and
            // ACTION_SCREEN_UPDATE is sent on the receiver's context so attached
            // MatchPanelPresenter pages redraw.
            HttpRequest.create(MicQueueOperator.PATH_ACCEPT).setRequestDesc("接通连麦")
                    .addParam("roomId", getRoomInfo().getRoomId()).addParam("gzUid", uid)
                    .send(new RoomCallback(RoomUserPresenter.this, "已接通", "操作失败") {
                        @Override
                        public void conversion(UploadRequest r, JSONObject data) {
                            super.conversion(r, data);
                            LiveRoomUserManager.getInstance().removeUser(uid);
                            loadRoomUsers(getRoomInfo().getRoomId(), null);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MatchPanelPresenter.ACTION_SCREEN_UPDATE));
                        }
                    });
        }
    };

    @Override
    public void onBackPressed() {
        // A viewer's back keeps the base behaviour; only the anchor ends the live here.
        if (!isAnchor()) {
            super.onBackPressed();
            return;
        }
        final String roomId = getRoomInfo().getRoomId();
        // Success opens LiveOverAnchorActivity and leaves the room. A logic error shows the
        // server's message and leaves the room anyway. onError is not overridden and keeps the
        // base handling.
        HttpRequest.create(PATH_CLOSE).setRequestDesc("结束直播").addParam("roomId", roomId)
                .send(new ApiCallback() {
                    @Override
                    public void conversion(UploadRequest r, JSONObject data) {
                        closed(LiveOverAnchorActivity.class, roomId);
                    }

                    @Override
                    public void onLogicError(int errorCode, String errorInfo) {
                        if (host != null) host.showMessage(errorInfo, Toast.LENGTH_SHORT);
                        leaveRoom(true);
                    }
                });
    }

    @Override
    public void onLiveMessage(LiveEvent event) {
        // Only a viewer reacts to ERROR_ROOM_DELETED, by opening the viewer's end page; that event
        // does not reach the base handler, while every other event does.
        if (event instanceof LiveErrorEvent && !isAnchor()
                && ((LiveErrorEvent) event).errorType == LiveErrorEvent.ERROR_ROOM_DELETED) {
            closed(LiveOverViewerActivity.class, getRoomInfo().getRoomId());
            return;
        }
        super.onLiveMessage(event);
    }

    /** The live ended: its end page opens, and the room is left. */
    private void closed(Class<? extends Activity> page, String roomId) {
        // The end page gets the roomId as its "roomId" extra; the room is left even when there is
        // no activity to start the page from.
        Activity activity = host == null ? null : host.getHostActivity();
        if (activity != null) activity.startActivity(new Intent(activity, page).putExtra("roomId", roomId));
        leaveRoom(true);
    }

    /** All users of the room: anchor, mic guests and viewers. */
    public void loadRoomUsers(String roomId, final UserListCallback callback) {
        // A null filter makes requestUsers return every user.
        requestUsers(roomId, null, callback);
    }

    /** The users of this room whose ids are given, separated by commas. */
    public void fetchUsers(String userIds, final UserListCallback callback) {
        // Ids are trimmed, blanks are dropped and duplicates are merged: " 12, ,34,12" gives
        // {"12","34"}. A null or all-blank string gives an empty set, which requestUsers treats as
        // no filter, so every user of the current room comes back.
        Set<String> ids = new HashSet<>();
        if (userIds != null) {
            for (String id : userIds.split(",")) {
                if (!id.trim().isEmpty()) ids.add(id.trim());
            }
        }
        requestUsers(getRoomInfo().getRoomId(), ids, callback);
    }

    /**
     * Merges the reply into one list in the order anchor, mic users, viewers, without removing
     * duplicates between those lists. With a non-empty filter, only users whose ids match are
     * kept, in that same order.
     */
    private void requestUsers(String roomId, final Set<String> only, final UserListCallback callback) {
        UploadRequest request = HttpRequest.create(PATH_INFO).setRequestDesc("直播间用户")
                .addParam("roomId", roomId == null ? "" : roomId);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                LiveRoomInfo info = LiveRoomInfo.fromJson(data);
                ArrayList<LiveUser> users = new ArrayList<>();
                if (info.getAnchor() != null) users.add(info.getAnchor());
                users.addAll(info.getMicUsers());
                users.addAll(info.getViewers());
                if (only != null && !only.isEmpty()) {
                    ArrayList<LiveUser> picked = new ArrayList<>();
                    for (LiveUser u : users) {
                        if (only.contains(u.getUserId())) picked.add(u);
                    }
                    users = picked;
                }
                // roomInfo and the header change only when the reply is for the current room, so a
                // late reply for a room already left does not overwrite them; observers are
                // notified either way.
                if (info.getRoomId().equals(getRoomInfo().getRoomId())) {
                    roomInfo = info;
                    roomView.updateHeader(info);
                }
                getDataObservable().notifyChanged();
                if (callback == null) return;
                // onSuccess always comes first with the possibly filtered list, then one of
                // onUserListEmpty or onUserListLoaded; a filter that matches nobody ends in
                // onUserListEmpty.
                callback.onSuccess(users);
                if (users.isEmpty()) {
                    callback.onUserListEmpty();
                } else {
                    callback.onUserListLoaded(users);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // Failures leave roomInfo untouched and call only onFailure.
                if (callback != null) callback.onFailure();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                if (callback != null) callback.onFailure();
            }
        });
    }
}
