/*
 * Parses a user leaving the room: the exiting user and the room's viewer count.
 */
package com.cyvaza.common.live.protocol.events.user;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserQuitEvent extends LiveEvent{

    public LiveUser exiter = new LiveUser();
    public int viewerCount;

    public UserQuitEvent(JSONObject json) {
        super(json);

        try {
            // A missing or non-object "exiter" throws here, skipping the viewer count, which then
            // stays 0.
            exiter.fromJson(json.getJSONObject("exiter"));
            viewerCount = JsonUtils.getInt("viewerCount", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
