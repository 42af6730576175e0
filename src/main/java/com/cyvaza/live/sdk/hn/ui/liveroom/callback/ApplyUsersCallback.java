package com.cyvaza.live.sdk.hn.ui.liveroom.callback;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.ArrayList;

/** The users who applied to go on the mic of a room came (in the order they applied). */
public interface ApplyUsersCallback {

    void onUsersLoaded(ArrayList<LiveUser> liveUsers);
}
