/*
 * Reports a change of a user's role in a room. The isManager value is stored as the int manager,
 * the user is built from the nested user object, and roomId comes from the root.
 */
package com.cyvaza.common.live.protocol.events.hw;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONObject;

public class UserIdentityChangeEvent extends LiveEvent {

    private LiveUser user;
    private int manager;
    private String roomId;

    public UserIdentityChangeEvent(JSONObject root) {
        super(root);
        // The LiveUser is created before parsing, so user is non-null even when the user object is
        // absent.
        user = new LiveUser();
        manager = JsonUtils.getInt("isManager", root);

        JSONObject userObject = JsonUtils.getJsonObject(root,"user");
        user.fromJson(userObject);

        roomId = JsonUtils.getString("roomId", root);


    }

    public int getManager() {
        return manager;
    }

    public String getRoomId() {
        return roomId;
    }

    public LiveUser getUser() {
        return user;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }
}
