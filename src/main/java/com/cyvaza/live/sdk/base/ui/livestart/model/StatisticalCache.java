package com.cyvaza.live.sdk.base.ui.livestart.model;

import com.cyvaza.live.protocol.model.LiveAgoraTokenInfo;
import com.cyvaza.live.sdk.beans.StartLiveInfo;

/**
 * The live the create-room page started (hylive/room/create's answer): the room, the URL its
 * stream is pushed to, its kind (liveTag) and the stream account (uid, channel, token).
 */
public class StatisticalCache {

    private String roomId = "";
    private String pushUrl = "";
    private int liveTag;
    private final LiveAgoraTokenInfo agoraInfo = new LiveAgoraTokenInfo();

    public static StatisticalCache from(StartLiveInfo info) {
        StatisticalCache cache = new StatisticalCache();
        if (info == null) {
            return cache;
        }
        cache.roomId = info.roomId == null ? "" : info.roomId;
        cache.pushUrl = info.pushUrl == null ? "" : info.pushUrl;
        cache.liveTag = info.roomType;
        cache.agoraInfo.setUid(info.userId);
        cache.agoraInfo.setChannelName(info.channelName);
        cache.agoraInfo.setPushUrl(info.pushUrl);
        cache.agoraInfo.setAgoraToekn(info.token);
        return cache;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getLiveTag() {
        return liveTag;
    }

    public LiveAgoraTokenInfo getAgoraInfo() {
        return agoraInfo;
    }
}
