/*
 * Checks whether the shared room manager holds a room id, and posts the into-room request tied to
 * a fragment, with the response going to the given handler.
 */
package live.room.request;

import syvelio.framework.fragment.MageFragment;

import app.live.manager.LiveRoomManager;
import app.live.net.RequestFactory;
import app.live.room.enter.EnterRoomHandler;
import app.util.StringUtils;

public class RoomInfoRequest {

    /**
     * 是否有房间信息
     */
    public boolean hasRoomInfo() {
        // False when the group, its packaging info, or a non-empty room id is missing.
        return LiveRoomManager.getInstance().getPackagingGroup() != null
                && LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() != null
                && !StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId());
    }


    /**
     * 请求房间信息
     *
     * @param activity 页面
     * @param roomId   房间id
     * @param handler  EnterRoomHandler
     */
    public void requestRoomInfo(MageFragment activity, String roomId, EnterRoomHandler handler) {
        // Same endpoint and tag as the entry screen's request, but attached to a fragment instead
        // of an activity.
        RequestFactory
                .newPostAt("server-center/api-huacong/api/live/room/into_room")
                .attachFragment(activity)
                .addParam("roomId", roomId)
                .setTag("获取直播间信息")
                .execute(handler);
    }


}
