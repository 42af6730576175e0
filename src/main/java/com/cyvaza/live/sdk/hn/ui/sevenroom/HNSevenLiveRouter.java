package com.cyvaza.live.sdk.hn.ui.sevenroom;

import android.app.Activity;

import syvelio.mage.jump.IntentParams;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * Opens a seven-person room on its page: fills the room's parameters from the page's intent (the
 * room, the role, the push stream, the channel and the other parameters), the user who enters and
 * the room's look (its background colour). startLiveRoom for the room the page opens with,
 * replaceLiveRoom for the next one on the same page.
 */
public final class HNSevenLiveRouter {

    private HNSevenLiveRouter() {
    }

    public static LiveRoomParams startLiveRoom(Activity activity, LiveRoomParams params) {
        return fill(activity, params).put("newRoom", true);
    }

    public static LiveRoomParams replaceLiveRoom(Activity activity, LiveRoomParams params) {
        return fill(activity, params).put("newRoom", false);
    }

    private static LiveRoomParams fill(Activity activity, LiveRoomParams params) {
        params.setUserInfo(LiveSdkManager.getInstance().getCurrentUser());
        if (activity == null || activity.getIntent() == null) return params;
        params.put("roomId", IntentParams.getString("roomId", activity.getIntent()))
                .put("isAnchorEnter", IntentParams.getBoolean("isAnchorEnter", activity.getIntent(), false))
                .put("pushStreamUrl", IntentParams.getString("pushStreamUrl", activity.getIntent()))
                .put("channelId", IntentParams.getString("channelId", activity.getIntent()))
                .put("otherParams", IntentParams.getString("otherParams", activity.getIntent()))
                .put("backgroundColor", activity.getResources().getColor(R.color.live_ui_hn_live_room_main));
        return params;
    }
}
