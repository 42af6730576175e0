package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;

/**
 * Fills a room's opening parameters (LiveRoomParams) for the anchor or for a viewer: the values of
 * the page's intent (roomId, pushStreamUrl, channelId, ...) and the anchor's kept beauty settings
 * (preferences "liveParams").
 */
public final class LiveParamsHelper {

    private LiveParamsHelper() {
    }

    public static void applyAnchorParams(Activity activity, LiveRoomParams params) {
        if (params == null) return;
        applyCommon(activity, params);
        params.put("isAnchor", true);
        params.put("role", "anchor");
        // the picture pushed: 540x960 at 15 frames, 1200 kbit/s
        params.put("videoWidth", 540).put("videoHeight", 960).put("videoFps", 15).put("videoBitrate", 1200);
        if (activity != null) {
            SharedPreferences prefs = activity.getSharedPreferences("liveParams", Context.MODE_PRIVATE);
            params.put("beautySmooth", prefs.getFloat("BeautySkinGradePercent", 0f));
            params.put("beautyWhiten", prefs.getFloat("BeautyWhitenPercent", 0f));
            params.put("beautyRuddy", prefs.getFloat("BeautyRuddyPercent", 0f));
        }
    }

    public static void applyAudienceParams(Activity activity, LiveRoomParams params) {
        if (params == null) return;
        applyCommon(activity, params);
        params.put("isAnchor", false);
        params.put("role", "audience");
    }

    /** The same, under the names the courtship rooms use. */
    public static void fillAnchorParams(Activity activity, LiveRoomParams params) {
        applyAnchorParams(activity, params);
    }

    public static void fillAudienceParams(Activity activity, LiveRoomParams params) {
        applyAudienceParams(activity, params);
    }

    private static void applyCommon(Activity activity, LiveRoomParams params) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null) return;
        for (String key : new String[]{"roomId", "channelId", "pushStreamUrl", "tagId", "orderSource", "otherParams"}) {
            String v = intent.getStringExtra(key);
            if (v != null) params.put(key, v);
        }
    }
}
