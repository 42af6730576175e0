package com.cyvaza.live.sdk.hn.ui.liveroom.callback;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.ArrayList;

/**
 * The users of a room (or the users asked for) came, or none could be loaded. The presenters call
 * onSuccess / onFailure; by default these hand on to onUserListLoaded / onUserListEmpty, so a
 * screen overrides whichever pair it names.
 */
public abstract class UserListCallback {

    public void onSuccess(ArrayList<LiveUser> users) {
        onUserListLoaded(users);
    }

    public void onFailure() {
        onUserListEmpty();
    }

    public void onUserListLoaded(ArrayList<LiveUser> users) {
    }

    public void onUserListEmpty() {
    }
}
