/*
 * Abstract response handler built on LiveResponseHandler2, whose type parameter named
 * LiveRoomInfoImpl is bounded by EmptyMission; subclasses must implement onSuccess and onRoomInfo.
 */
package app.live.room.response;

import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;

import live.mission.EmptyMission;

import org.json.JSONObject;

public abstract class RoomInfoHandler<LiveRoomInfoImpl extends EmptyMission> extends
    LiveResponseHandler2 {
    @Override
    public abstract void onSuccess(LiveHttpRequest request, JSONObject data);

    /**
     * 处理房间信息返回
     */
    public abstract void onRoomInfo(LiveRoomInfoImpl roomInfo, JSONObject data);
}
