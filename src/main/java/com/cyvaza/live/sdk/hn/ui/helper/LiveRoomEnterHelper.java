package com.cyvaza.live.sdk.hn.ui.helper;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;

/**
 * Enters the live room a card of the HN SDK's live list shows: the room's page by its mode (as
 * ProfileJumper opens rooms by live tag: 6 seven-person room, 2 single room, else the blind-date
 * room, whose modes 0 friend-making and 1 private the cards show), with the pusher's uid, the tag
 * and the list the card is in (orderSource).
 */
public class LiveRoomEnterHelper {

    /** @return false when the fragment is gone or there is no room to enter */
    public boolean enterRoom(Fragment fragment, String roomId, int roomMode, String pusherUid, String tagId, String orderSource) {
        return new ProfileJumper().enterRoom(fragment, roomId, pusherUid, tagId, orderSource, roomMode);
    }

    /** enterRoom, under the name the blind-date card uses. */
    public boolean enterLiveRoom(Fragment fragment, String roomId, int liveType, String pusherUid, String tagId, String orderSource) {
        return enterRoom(fragment, roomId, liveType, pusherUid, tagId, orderSource);
    }

    /**
     * The CS recommend list's form: the room's type (hostModeType 0 friend-making, 1 private) picks the page as
     * roomMode does; the play mode and app id are not needed to open it.
     */
    public boolean enterLiveRoom(Fragment fragment, String roomId, int hostModeType, int playMode, String anchorUid, String appId, String orderSource) {
        return enterRoom(fragment, roomId, hostModeType, anchorUid, "", orderSource);
    }
}
