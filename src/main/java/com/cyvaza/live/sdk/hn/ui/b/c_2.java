package com.cyvaza.live.sdk.hn.ui.b;

import android.app.Activity;

import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;

/**
 * ProfileJumper under the short name some list holders use: a(activity, roomId, hostId, tagId, source, liveTag)
 * enters the host's live room (or opens the profile when there is no room).
 */
public class c_2 extends ProfileJumper {

    public boolean a(Activity activity, String roomId, String hostId, String tagId, String source, int liveTag) {
        return jumpToProfile(activity, roomId, hostId, tagId, source, liveTag);
    }
}
