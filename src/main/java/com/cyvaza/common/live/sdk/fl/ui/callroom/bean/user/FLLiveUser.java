/*
 * A call-room user built from a flat server JSON object. It fills the inherited LiveUser fields
 * and adds a few of its own: end type, novice flag, status value and rank. fromJson first sets the
 * basic profile, then builds the Agora token info through parseAgoraTokenInfo and overrides its
 * channel name. Last, it maps the optional region onto the inherited extraDesc and roomCover
 * fields. getCity and getSubDesc read those reused inherited fields back out under clearer names.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user;

import com.cyvaza.common.live.protocol.model.LiveAgoraTokenInfo;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONObject;

public class FLLiveUser extends LiveUser {
    public static final String FLAG_ON2 = "1";
    public static final String FLAG_OFF2 = "0";
    private String endType;
    /**
     * Not read by fromJson; only setRank fills it, so a parsed user has rank 0.
     */
    private int rank;
    private int novice;
    private int statusValue;

    @Override
    public void fromJson(JSONObject data) {
        setUserId(JsonUtils.getString("uid", data));
        setRoomId(JsonUtils.getString("roomId", data));
        setSex(JsonUtils.getString("gender", data));
        setAvatar(JsonUtils.getString("avatar", data));
        setNickname(JsonUtils.getString("nickName", data));
        setAge(JsonUtils.getInt("age", data));
        setEndType(JsonUtils.getString("endType", data));
        setStatusValue(JsonUtils.getInt("statusValue", data));
        // The constellation is stored in giftTag, which getSubDesc returns.
        setGiftTag(JsonUtils.getString("constellation", data));
        // parseAgoraTokenInfo sets the channel from "channelName"; the next line replaces it with
        // whatever JsonUtils returns for "agoraChannelName", so that key decides the channel.
        LiveAgoraTokenInfo liveAgoraTokenInfo = parseAgoraTokenInfo(data);
        liveAgoraTokenInfo.setChannelName(JsonUtils.getString("agoraChannelName", data));
        setAgoraTokenInfo(liveAgoraTokenInfo);

        setNovice(JsonUtils.getInt("novice", data));

        // region is optional. When present, the province name goes to extraDesc and the city name
        // to roomCover, which getCity reads.
        if (data.has("region")) {
            JSONObject region = JsonUtils.getJsonObject(data, "region");
            JSONObject province = JsonUtils.getJsonObject(region, "province");
            String provinceName = JsonUtils.getString("name", province);
            setExtraDesc(provinceName);

            JSONObject city = JsonUtils.getJsonObject(region, "city");
            String cityName = JsonUtils.getString("name", city);
            setRoomCover(cityName);
        }
    }

    public String getEndType() {
        return endType;
    }

    public int getNovice() {
        return novice;
    }

    public int getStatusValue() {
        return statusValue;
    }

    /** The age under the name the call screen reads it (0: no age). */
    public int getAge2() {
        return getAge();
    }

    /** The city's name (fromJson keeps it in roomCover). */
    public String getCity() {
        return getRoomCover();
    }

    /** The second description after extraDesc (the province): the user's tag line (constellation). */
    public String getSubDesc() {
        return getGiftTag();
    }

    public int getRank() {
        return rank;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public void setNovice(int novice) {
        this.novice = novice;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public LiveAgoraTokenInfo parseAgoraTokenInfo(JSONObject data) {
        LiveAgoraTokenInfo agoraTokenInfo = new LiveAgoraTokenInfo();
        agoraTokenInfo.setAppName(JsonUtils.getString("appName", data));
        agoraTokenInfo.setAgoraUid(JsonUtils.getString("agoraUid", data));
        agoraTokenInfo.setUid(JsonUtils.getString("uid", data));
        agoraTokenInfo.setAgoraToken(JsonUtils.getString("agoraToekn", data));
        agoraTokenInfo.setChannelName(JsonUtils.getString("channelName", data));
        agoraTokenInfo.setRole(JsonUtils.getString("role", data));

        return agoraTokenInfo;
    }

}
