package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom;

import android.app.Activity;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.LiveParamsHelper;

/**
 * Fills the seven-person fun room's opening parameters for the anchor or for a viewer: the page's
 * intent values and the anchor's kept beauty settings (LiveParamsHelper), the user who enters and
 * the room's look (its background colour).
 */
public final class SevenRoomParamsHelper {

    private SevenRoomParamsHelper() {
    }

    public static void applyAnchorParams(Activity activity, LiveRoomParams params) {
        if (params == null) return;
        LiveParamsHelper.applyAnchorParams(activity, params);
        applyRoomLook(activity, params);
    }

    public static void applyAudienceParams(Activity activity, LiveRoomParams params) {
        if (params == null) return;
        LiveParamsHelper.applyAudienceParams(activity, params);
        applyRoomLook(activity, params);
    }

    private static void applyRoomLook(Activity activity, LiveRoomParams params) {
        params.setUserInfo(LiveSdkManager.getInstance().getCurrentUser());
        if (activity != null) {
            params.put("backgroundColor", activity.getResources().getColor(R.color.live_ui_hn_live_room_main));
        }
    }
}
