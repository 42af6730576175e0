/*
 * Turns a successful enter-room JSON response into a FLLiveRoomPackagingGroup and hands it to the
 * subclass. onSuccess calls parseGroup, which builds the group with LiveJsonParser and ends by
 * calling the abstract onGroupParsed. onRoomInfo forwards straight to that same method, so
 * subclasses handle both paths in one place.
 */
package app.live.room.enter;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomPackagingGroup;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;

import app.util.JsonUtils;

import app.live.net.LiveHttpRequest;

import app.live.room.parse.LiveJsonParser;
import app.live.room.response.RoomInfoHandler;

import org.json.JSONObject;

public abstract class EnterRoomHandler extends RoomInfoHandler<FLLiveRoomPackagingGroup> {

    /**
     * Keys are mapped by the code, not by the setter names: "heartBeatSign" becomes the group name
     * and "activityScore" the group id. "selfInfo" is the owner, and the owner's token info comes
     * from its own nested "tokenInfo".
     */
    private void parseGroup(JSONObject json) {
        FLLiveRoomPackagingGroup group = new FLLiveRoomPackagingGroup();
        group.setGroupName(JsonUtils.getString("heartBeatSign", json));
        JSONObject owner = JsonUtils.getJsonObject(json, "selfInfo");
        FLLiveUserBean user = LiveJsonParser.parseUser(owner);
        user.setAgoraTokenInfo(LiveJsonParser.parseTokenInfo(JsonUtils.getJsonObject(owner, "tokenInfo")));

        group.setOwner(user);
        group.setMembers(LiveJsonParser.parseUserList(JsonUtils.getJsonArray(json, "pusherInfo")));

        group.setPackageItems(LiveJsonParser.parseRankList(JsonUtils.getJsonArray(json, "rankTop")));
        group.setPackagingInfo(LiveJsonParser.parseRoomInfo(JsonUtils.getJsonObject(json, "roomInfo")));
        group.setGroupId(JsonUtils.getString("activityScore", json));

        onGroupParsed(group, json);
    }

    public abstract void onGroupParsed(FLLiveRoomPackagingGroup group, JSONObject json);

    /** The room info callback of RoomInfoHandler: the parsed group goes to onGroupParsed. */
    @Override
    public void onRoomInfo(FLLiveRoomPackagingGroup group, JSONObject json) {
        onGroupParsed(group, json);
    }

    @Override
    public void onSuccess(LiveHttpRequest request, JSONObject json) {
        parseGroup(json);
    }

    /**
     * Both error callbacks pass through unchanged to RoomInfoHandler.
     */
    @Override
    public void onRetCodeError(int retCode, String message) {
        super.onRetCodeError(retCode, message);
    }

    @Override
    public void onError(int retCode, String message) {
        super.onError(retCode, message);
    }
}
