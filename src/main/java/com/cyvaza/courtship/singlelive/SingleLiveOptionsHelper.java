package com.cyvaza.courtship.singlelive;

import android.app.Activity;

import com.cyvaza.live.sdk.base.ui.LiveSdk;
import com.cyvaza.live.sdk.base.ui.liveroom.options.LiveRoomOptions;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.LiveParamsHelper;

/**
 * Fills the single room's opening options for the anchor or for a viewer: the user who enters and
 * the single room's parameter sets (LiveParamsHelper: the page's intent values, the anchor's
 * picture and kept beauty settings).
 */
public final class SingleLiveOptionsHelper {

    private SingleLiveOptionsHelper() {
    }

    public static void configForAnchor(Activity activity, LiveRoomOptions options) {
        if (options == null) return;
        options.setUser(LiveSdk.getInstance().getCurrentUser());
        LiveParamsHelper.applyAnchorParams(activity, options);
    }

    public static void configForAudience(Activity activity, LiveRoomOptions options) {
        if (options == null) return;
        options.setUser(LiveSdk.getInstance().getCurrentUser());
        LiveParamsHelper.applyAudienceParams(activity, options);
    }
}
