package com.cyvaza.live.sdk.hn.ui.liveroom.panel.model;

import org.json.JSONObject;

/** This user's own place as a guard of the room (the same fields as a guard of the list). */
public class GuardRankUser extends GuardUserInfo {

    public GuardRankUser() {
    }

    public GuardRankUser(JSONObject json) {
        super(json);
    }
}
