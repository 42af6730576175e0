/*
 * Static helpers that map live-room JSON from the server onto the SDK beans. parseUser and
 * parseTokenInfo each read one object. parseUserList and parseRankList walk arrays and call
 * parseUser for each entry, and parseRoomInfo fills a RoomDetailBean. Each field is read by key
 * through JsonUtils, so a missing key falls back to the JsonUtils default or to the explicit
 * default given here.
 */
package app.live.room.parse;

import com.cyvaza.common.live.protocol.model.LiveAgoraTokenInfo;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;

import app.util.JsonUtils;

import app.live.room.user.LiveUserHolder;
import app.live.room.user.RoomDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveJsonParser {

    public static LiveAgoraTokenInfo parseTokenInfo(JSONObject json) {
        LiveAgoraTokenInfo tokenInfo = new LiveAgoraTokenInfo();
        tokenInfo.setAgoraUid(JsonUtils.getString("uid", json));
        tokenInfo.setRole(JsonUtils.getString("role", json));
        tokenInfo.setChannelName(JsonUtils.getString("channelName", json));
        tokenInfo.setAgoraToken(JsonUtils.getString("token", json));
        return tokenInfo;
    }

    public static FLLiveUserBean parseUser(JSONObject json) {
        FLLiveUserBean user = new FLLiveUserBean();
        //自定义用户出参uid
        user.setOriginalUid(JsonUtils.getString("originalUid", json));
        user.setUserId(JsonUtils.getString("uid", json));
        user.setGender(JsonUtils.getString("gender", json));
        user.setNickname(JsonUtils.getString("nickName", json));
        user.setAvatar(JsonUtils.getString("avatar", json));
        // Explicit defaults apply when a key is absent: seat -1, "petalsScore" (stored as the
        // display name) "-1", and isMute 1 as the mic state.
        user.setQueueIndex(JsonUtils.getInt("seatNo", json, -1));
        user.setDisplayName(JsonUtils.getString("petalsScore", json, "-1"));
        user.setMicState(JsonUtils.getInt("isMute", json, 1));
        return user;
    }

    /**
     * 解析用户列表
     */
    public static List<FLLiveUserBean> parseUserList(JSONArray jsonArray) {
        List users = new ArrayList<>();
        // length() is called on the array directly, so the caller must pass a non-null array. An
        // empty array yields an empty list.
        int length = jsonArray.length();
        if (length > 0) {
            try {
                for (int i = 0; i < length; i++) {
                    JSONObject userInfo = jsonArray.getJSONObject(i);
                    LiveUser user = parseUser(userInfo);
                    // Each member gets token info from its own nested "tokenInfo", the same way
                    // the owner does in the enter-room parse.
                    LiveAgoraTokenInfo tokenInfo = parseTokenInfo(JsonUtils.getJsonObject(userInfo, "tokenInfo"));
                    user.setAgoraTokenInfo(tokenInfo);
                    users.add(user);
                }
            } catch (JSONException e) {
                // A JSONException, such as an entry that is not an object, stops the loop but
                // keeps what was parsed so far. If entry 2 fails, the list holds entries 0 and 1.
                e.printStackTrace();
            }
        }
        return users;
    }

    /**
     * 解析排行榜列表
     */
    public static List<LiveUserHolder> parseRankList(JSONArray jsonArray) {
        List<LiveUserHolder> users = new ArrayList<>();
        int length = jsonArray.length();
        if (length > 0) {
            try {
                for (int i = 0; i < length; i++) {
                    LiveUserHolder user = new LiveUserHolder();
                    JSONObject userInfo = jsonArray.getJSONObject(i);
                    // The rank entry wraps the user in "userInfo". Its own uid, rank and score
                    // land in roomName, welcomeMessage and notice.
                    user.setUser(parseUser(JsonUtils.getJsonObject(userInfo, "userInfo")));
                    user.setRoomName(JsonUtils.getString("uid", userInfo));
                    user.setWelcomeMessage(JsonUtils.getString("rank", userInfo));
                    user.setNotice(JsonUtils.getString("score", userInfo));
                    users.add(user);
                }
            } catch (JSONException e) {
                // As in parseUserList, a bad entry ends parsing and the earlier entries are
                // returned.
                e.printStackTrace();
            }
        }
        return users;
    }


    /**
     * 解析房间信息
     */
    public static RoomDetailBean parseRoomInfo(JSONObject json) {
        // Setter names do not match the keys they read: "roomId" goes to announcement (read back
        // as getRoomId), "groupID" to icon, "roomStatus" to ownerId (getStatus), "notice" to
        // welcomeText (getWelcome). The room type (roomPlayType, default 1) is type and the
        // audience count is count, as the room and its top bar read them.
        RoomDetailBean info = new RoomDetailBean();
        info.setTitle(JsonUtils.getString("title", json));
        info.setOwnerId(JsonUtils.getString("roomStatus", json));
        info.setIcon(JsonUtils.getString("groupID", json));
        info.setType(JsonUtils.getInt("roomPlayType", json, 1));
        // "roomUid" is stored as the password, and "title" is read twice, as both title and
        // ownerName.
        info.setPassword(JsonUtils.getString("roomUid", json));
        info.setOwnerName(JsonUtils.getString("title", json));
        info.setAnnouncement(JsonUtils.getString("roomId", json));
        info.setCount(JsonUtils.getInt("audienceCount", json));
        info.setWelcomeText(JsonUtils.getString("notice", json));
        // "otherParams" fills headline and "liveChatNotice" fills cover.
        info.setHeadline(JsonUtils.getString("otherParams", json));
        info.setCover(JsonUtils.getString("liveChatNotice", json));
        return info;
    }
}
