package com.cyvaza.live.sdk.hn.ui.liveroom.presenters;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.notice.LiveErrorEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomController;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomInfo;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel;
import com.cyvaza.live.sdk.hn.ui.liveover.LiveOverAnchorActivity;
import com.cyvaza.live.sdk.hn.ui.liveover.LiveOverViewerActivity;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.UserListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.HNLiveUIViewerGiftPanel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The matchmaker room's controller: the room engine plus the room's users (the anchor, the mic
 * guests and the viewers, from LIVE-API hylive/room/info). Observers of getDataObservable hear
 * when the users change. The anchor's back ends the live (hylive/room/close) and opens the anchor's
 * end page; a viewer whose room's chat room is dismissed gets the viewer's end page.
 */
public class RoomUserPresenter extends LiveRoomController {

    public static final String PATH_CLOSE = "hylive/room/close";

    private final RoomViewPresenter roomView = new RoomViewPresenter(this);

    public RoomUserPresenter(LiveRoomHost host) {
        super(host);
        addLiveMessageListener(roomView);
    }

    public RoomViewPresenter getRoomView() {
        return roomView;
    }

    @Override
    public void handleEnterRoom(LiveRoomEnterBean bean, boolean firstEnter) {
        super.handleEnterRoom(bean, firstEnter);
        if (host != null) roomView.show(host);
        getDataObservable().notifyChanged();
    }

    @Override
    public void switchRoom(String roomId, boolean isAnchor) {
        roomView.clear();
        super.switchRoom(roomId, isAnchor);
    }

    @Override
    public void release() {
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

    @Override
    public void onBackPressed() {
        if (!isAnchor()) {
            super.onBackPressed();
            return;
        }
        final String roomId = getRoomInfo().getRoomId();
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
        if (event instanceof LiveErrorEvent && !isAnchor()
                && ((LiveErrorEvent) event).errorType == LiveErrorEvent.ERROR_ROOM_DELETED) {
            closed(LiveOverViewerActivity.class, getRoomInfo().getRoomId());
            return;
        }
        super.onLiveMessage(event);
    }

    /** The live ended: its end page opens, and the room is left. */
    private void closed(Class<? extends Activity> page, String roomId) {
        Activity activity = host == null ? null : host.getHostActivity();
        if (activity != null) activity.startActivity(new Intent(activity, page).putExtra("roomId", roomId));
        leaveRoom(true);
    }

    /** All users of the room: anchor, mic guests and viewers. */
    public void loadRoomUsers(String roomId, final UserListCallback callback) {
        requestUsers(roomId, null, callback);
    }

    /** The users of this room whose ids are given, separated by commas. */
    public void fetchUsers(String userIds, final UserListCallback callback) {
        Set<String> ids = new HashSet<>();
        if (userIds != null) {
            for (String id : userIds.split(",")) {
                if (!id.trim().isEmpty()) ids.add(id.trim());
            }
        }
        requestUsers(getRoomInfo().getRoomId(), ids, callback);
    }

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
                if (info.getRoomId().equals(getRoomInfo().getRoomId())) {
                    roomInfo = info;
                    roomView.updateHeader(info);
                }
                getDataObservable().notifyChanged();
                if (callback == null) return;
                callback.onSuccess(users);
                if (users.isEmpty()) {
                    callback.onUserListEmpty();
                } else {
                    callback.onUserListLoaded(users);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (callback != null) callback.onFailure();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                if (callback != null) callback.onFailure();
            }
        });
    }
}
