package com.cyvaza.live.sdk.hn.ui.liveroom.callback;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.ArrayList;

/** The users on the mic asked for came (onSuccess), or could not be loaded (onFailure). */
public abstract class MicListCallback {

    public abstract void onSuccess(ArrayList<LiveUser> micList);

    public abstract void onFailure();
}
