/*
 * Helpers for the room entry screen. They read launch values from the activity's intent extras
 * with defaults, compare a room id with the room held by the shared manager, and post into-room
 * and create-room requests whose responses go to the caller's handler. enterRoom forwards the
 * incoming id, anchor flag and room type to the live room screen, then dismisses loading and
 * finishes the entry activity. The class holds no state.
 */
package live.room.request;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomEnterActivity;

import app.batch.factory.CmdJump;
import app.jump.IntentExtras;
import app.live.manager.LiveRoomManager;
import app.live.net.RequestFactory;
import app.live.room.enter.EnterRoomHandler;
import app.util.StringUtils;
import live.ui.LiveUiSdk;

/**
 * 进入房间请求
 */

public class RoomEnterRequest {

    /**
     * 是否是当前房间
     */
    public boolean isCurrentRoom(String roomId) {
        // True only when the argument is non-empty, the manager's room id is present and
        // non-empty, and the two are equal; an empty argument gives false even when the manager
        // has a room.
        return !StringUtils.isEmptyOrNull(roomId) && LiveRoomManager.getInstance().getPackagingGroup() != null && LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() != null && !StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId()) && roomId.equals(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId());
    }

    /**
     * 请求房间信息
     *
     * @param activity 页面
     * @param roomId   房间id
     * @param handler  EnterRoomHandler
     */
    public void requestRoomInfo(FLLiveRoomEnterActivity activity, String roomId, EnterRoomHandler handler) {
        // The request is tied to the activity, and success or failure handling is left entirely to
        // the handler.
        RequestFactory
                .newPostAt("server-center/api-huacong/api/live/room/into_room")
                .attach(activity)
                .addParam("roomId", roomId)
                .setTag("获取直播间信息")
                .execute(handler);
    }


    /**
     * 跳转是否是主播进入
     *
     * @param activity 页面
     */
    public boolean isAnchorEnter(FLLiveRoomEnterActivity activity) {
        // Defaults to false when the extra is absent.
        return IntentExtras.getBoolean("isAnchorEnter", activity.getIntent(), false);
    }

    /**
     * 跳转房间类型
     *
     * @param activity 页面
     */
    public int getRoomType(FLLiveRoomEnterActivity activity) {
        // Defaults to 1 when the extra is absent, the voice seat type in the presenter's room type
        // convention.
        return IntentExtras.getIntOrDefault("roomType", activity.getIntent(), 1);
    }

    /**
     * 跳转roomId
     *
     * @param activity 页面
     */
    public String getRoomId(FLLiveRoomEnterActivity activity) {
        // A null activity yields an empty string, whereas the other intent getters dereference the
        // activity directly.
        return activity != null ? IntentExtras.getString("roomId", activity.getIntent()) : "";
    }

    /**
     * 跳转房间playType
     *
     * @param activity 页面
     */
    public int getRoomPlayType(FLLiveRoomEnterActivity activity) {
        // Read without an explicit default, unlike roomType.
        return IntentExtras.getInt("roomPlayType", activity.getIntent());
    }

    /**
     * 跳转房间标题
     *
     * @param activity 页面
     */
    public String getRoomTitle(FLLiveRoomEnterActivity activity) {
        return IntentExtras.getString("roomTitle", activity.getIntent());
    }


    /**
     * 获取当前用户id
     */
    public String getCurrentUserId() {
        // An empty or null user id is returned as an empty string.
        return !StringUtils.isEmptyOrNull(LiveUiSdk.getInstance().getUserManager().getUserId()) ? LiveUiSdk.getInstance().getUserManager().getUserId() : "";
    }


    /**
     * 进入房间
     */
    public void enterRoom(FLLiveRoomEnterActivity activity) {
        // A null activity makes the call do nothing.
        if (activity == null) return;

        CmdJump.createJumpFromCmd("FL_New_LiveRoom")
                .addParam("roomId", getRoomId(activity))
                .addBooleanParam("isAnchorEnter",
                        isAnchorEnter(activity))
                .addIntParam("roomType", getRoomType(activity))
                .start(activity);

        // The entry activity is finished after starting the room screen, so it is removed from the
        // back stack.
        activity.dismissLoading();
        activity.finish();
    }

    /**
     * The play type is sent as a string, and the response goes to the caller's handler.
     */
    public void createRoom(FLLiveRoomEnterActivity activity, String playType, String title, EnterRoomHandler handler) {
        RequestFactory
                .newPostAt("server-center/api-huacong/api/live/room/create_room")
                .attach(activity)
                .addParam("roomPlayType", playType)
                .addParam("title", title)
                .setTag("主播开启直播间，返回直播间数据")
                .execute(handler);
    }
}
