package com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard;

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardLevelHelper;

/** The guard information of a room's anchor came, or could not be loaded. */
public interface GuardInfoCallback {
    void showGuardInfo(GuardLevelHelper guardInfo);

    void onLoadError(String error);
}
