package com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard;

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardRankUser;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardUserInfo;

import java.util.List;

/** A page of a room's guards: start, the guards, the top guard, failure, end. */
public interface GuardListCallback {
    void onRequestStart();

    void onGuardUsersLoaded(List<GuardUserInfo> responseData);

    void onTopUsersLoaded(List<GuardRankUser> topUser);

    void onLoadFailed(String message);

    void onRequestFinish();
}
