package com.cyvaza.live.sdk.base.ui.liveroom.core.mic;

import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.RoomCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.MatchManager;

import org.json.JSONObject;

/**
 * The logged-in user's place in the room's mic queue: cancelApply takes the user out of the queue
 * (LIVE-API {@value #PATH_CANCEL}); the room then no longer counts the user as linking, the page
 * says so and the viewer's open mic panel drops the user.
 */
public class LiveMicManager {

    public static final String PATH_CANCEL = "hylive/mic/cancelApply";
    /** What the viewer's mic panel (HNLiveRoomViewerApplyFragment) redraws its queue (MatchManager) on. */
    public static final String ACTION_QUEUE_CHANGE = "jy.live.sdk.room.viewer.subscriber.change";

    private final LiveRoomContext room;

    public LiveMicManager(LiveRoomContext room) {
        this.room = room;
    }

    public void cancelApply() {
        send(PATH_CANCEL, "取消上麦申请", new RoomCallback(room, null, null) {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (room.isReleased()) return;
                room.setLinking(false);
                show(room, "已取消申请");
                final String self = com.cyvaza.live.sdk.base.ui.LiveSdkManager.getInstance().getCurrentUserId();
                MatchManager.getInstance().getUserList().removeIf(u -> u.getUserId().equals(self));
                if (room.getLiveRoomHost() != null && room.getLiveRoomHost().getHostActivity() != null) {
                    room.getLiveRoomHost().getHostActivity().sendBroadcast(new android.content.Intent(ACTION_QUEUE_CHANGE));
                }
            }
        });
    }

    public static final String PATH_APPLY = "hylive/mic/apply";
    public static final String PATH_APPLY_LIST = "hylive/mic/applyList";

    /** Queues the logged-in user for the mic (LIVE-API {@value #PATH_APPLY}); the page tells the place. */
    public void queueMic() {
        queueMic(null);
    }

    /** queueMic, then runs next once queued (the room's mic panel shows the queue). */
    public void queueMic(final Runnable next) {
        send(PATH_APPLY, "申请上麦", new RoomCallback(room, null, null) {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (room.isReleased()) return;
                room.setLinking(true);
                show(room, "已申请上麦，当前排在第" + data.optInt("position", 1) + "位");
                if (next != null) next.run();
            }
        });
    }

    /** Leaves the mic queue (the user is only queueing: cancelApply). */
    public void leaveMic() {
        cancelApply();
    }

    /** Shows the users queueing for the mic (LIVE-API {@value #PATH_APPLY_LIST}). */
    public void showInviteList() {
        if (room == null || room.isReleased()) return;
        final android.app.Activity activity = room.getLiveRoomHost() == null ? null : room.getLiveRoomHost().getHostActivity();
        if (activity == null) return;
        send(PATH_APPLY_LIST, "排麦名单", new RoomCallback(room, null, null) {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (room.isReleased()) return;
                org.json.JSONArray list = data.optJSONArray("list");
                java.util.List<String> names = new java.util.ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    names.add(com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomInfo.parseUser(list.optJSONObject(i)).getNickName());
                }
                showList(activity, "排麦名单", names);
            }
        });
    }

    /** The room has one audio line here (the RTC engine is a stand-in): nothing to switch to. */
    public void switchVoiceLine() {
    }

    /** A plain list dialog (names, or a note when there are none). */
    protected void showList(android.app.Activity activity, String title, java.util.List<String> names) {
        if (activity == null || activity.isFinishing()) return;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity).setTitle(title);
        if (names.isEmpty()) {
            builder.setMessage("暂无");
        } else {
            builder.setItems(names.toArray(new String[0]), null);
        }
        builder.setNegativeButton("关闭", null).show();
    }

    protected LiveRoomContext getRoom() {
        return room;
    }

    /** Sends a request of the room (roomId), with the room page as its context; the callback tells how it went. */
    private void send(String path, String desc, RoomCallback callback) {
        if (room == null || room.isReleased()) return;
        UploadRequest request = HttpRequest.create(path).setRequestDesc(desc).addParam("roomId", room.getRoomInfo().getRoomId());
        if (room.getLiveRoomHost() != null && room.getLiveRoomHost().getHostActivity() != null) {
            request.withContext(room.getLiveRoomHost().getHostActivity());
        }
        request.send(callback);
    }
}
