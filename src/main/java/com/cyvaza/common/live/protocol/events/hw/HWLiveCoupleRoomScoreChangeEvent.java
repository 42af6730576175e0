/*
 * Holds a score update for a room with two users. roomId, the server timestamp and value come
 * straight from the root JSON, while the master and slave users are each built as a LiveUser from
 * a nested object. Either user stays null when its object is absent, so callers must check
 * getMaster and getSlave before use.
 */
package com.cyvaza.common.live.protocol.events.hw;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import org.json.JSONObject;

public class HWLiveCoupleRoomScoreChangeEvent extends LiveEvent {

    private String roomId;
    private long serverTs;
    private LiveUser master;
    private LiveUser slave;
    private int value;

    public HWLiveCoupleRoomScoreChangeEvent(JSONObject root) {
        super(root);
        setRoomId(JsonUtils.getString("roomId", root));
        // The JSON key is serverTS in upper case, while the field is serverTs.
        setServerTs(JsonUtils.getLong("serverTS", root));

        JSONObject masterObj = JsonUtils.getJsonObject(root, "master");
        // A LiveUser is created only when the object is present, and fromJson fills that new
        // instance in place.
        if (masterObj != null) {
            this.master = new LiveUser();
            this.master.fromJson(masterObj);
        }

        JSONObject slaveObj = JsonUtils.getJsonObject(root, "slave");
        if (slaveObj != null) {
            this.slave = new LiveUser();
            this.slave.fromJson(slaveObj);
        }

        setValue(JsonUtils.getInt("value", root));
    }

    public LiveUser getMaster() {
        return master;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getServerTs() {
        return serverTs;
    }

    public LiveUser getSlave() {
        return slave;
    }

    public int getValue() {
        return value;
    }

    public void setMaster(LiveUser master) {
        this.master = master;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setServerTs(long serverTs) {
        this.serverTs = serverTs;
    }

    public void setSlave(LiveUser slave) {
        this.slave = slave;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
