package com.cyvaza.live.sdk.hn.ui.intercepter;

import android.app.Activity;
import android.text.TextUtils;

import syvelio.mage.jump.router.RouterBuilder;

import com.cyvaza.live.protocol.events.room.EnterRoomEvent;

/**
 * Opens HN live rooms: the screen is chosen by the room's liveTag as the room fragments do
 * (6 the seven-person room "LSDKSevenLiveRoom", 2 the single room "HNLSDKSingleLiveRoom", any
 * other tag "LSDKHNLiveRoom"), with the extras the room activities read.
 */
public class EventInterceptor {

    /** liveTag of a room whose tag is not known. */
    public static final int DEFAULT_LIVE_TAG = 4;

    /** Channel of a room entered from the live list or an invitation. */
    private static final int CHANNEL_LIST = 0;

    private static RouterBuilder routeFor(int liveTag) {
        if (liveTag == 6) {
            return RouterBuilder.build("LSDKSevenLiveRoom");
        }
        if (liveTag == 2) {
            return RouterBuilder.build("HNLSDKSingleLiveRoom");
        }
        return RouterBuilder.build("LSDKHNLiveRoom");
    }

    /**
     * Enters room roomId as a viewer, or as the anchor (isAnchorEnter) of a room this user hosts.
     */
    public static boolean enterRoom(Activity activity, String roomId, int liveTag, boolean isAnchorEnter) {
        if (activity == null || TextUtils.isEmpty(roomId)) {
            return false;
        }
        return routeFor(liveTag)
                .put("roomId", roomId)
                .put("channelId", CHANNEL_LIST)
                .put("isAnchorEnter", isAnchorEnter)
                .go(activity);
    }

    /**
     * Enters room roomId by an invitation link (signed with time and sign): as the invited guest
     * who goes on the mic (onMic, hostModeType), or with a quick link mic.
     */
    public static boolean enterRoomWithInvitation(Activity activity, String roomId, int hostModeType, int liveTag,
                                                  boolean onMic, boolean isQuickLinkMic, String time, String sign) {
        if (activity == null || TextUtils.isEmpty(roomId)) {
            return false;
        }
        return routeFor(liveTag)
                .put("roomId", roomId)
                .put("channelId", CHANNEL_LIST)
                .put("isAnchorEnter", false)
                .put("hostModeType", hostModeType)
                .put("isInvitation", onMic)
                .put("isQuickLinkMic", isQuickLinkMic)
                .put("time", time == null ? "" : time)
                .put("sign", sign == null ? "" : sign)
                .go(activity);
    }

    /**
     * An invitation into another room (EnterRoomEvent) reached this screen: the room is opened;
     * from inside a live room (inRoom) the current room screen is closed behind it.
     */
    public static void intercept(Activity activity, EnterRoomEvent event, boolean inRoom) {
        if (activity == null || event == null || TextUtils.isEmpty(event.roomId)) {
            return;
        }
        if (enterRoom(activity, event.roomId, DEFAULT_LIVE_TAG, false) && inRoom) {
            activity.finish();
        }
    }
}
