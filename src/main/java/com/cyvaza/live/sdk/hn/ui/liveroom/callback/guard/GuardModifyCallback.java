package com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard;

/** The guard group's name was changed. */
public interface GuardModifyCallback {
    void onModifySuccess(String newName);
}
