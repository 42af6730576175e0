/*
 * Carries talk session details that arrive nested under a talkInfo object rather than at the JSON
 * root. The constructor fetches that inner object once and routes each value through its public
 * setter, and the getters return the values unchanged. Times are held as longs exactly as sent,
 * with no conversion between talkStartTime, talkCurTime and talkTime.
 */
package com.cyvaza.common.live.protocol.events.fl;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import org.json.JSONObject;

public class FLRoomTalkInfoChangeEvent extends LiveEvent {

    private long talkStartTime;

    private long talkCurTime;

    private long talkTime;

    private int intimate;

    private String talkId;

    private String renewUid;

    private String renewMsg;

    public FLRoomTalkInfoChangeEvent(JSONObject root) {
        super(root);
        // Every following read uses this inner object, not root, so keys placed at the top level
        // of the message are not seen.
        JSONObject talkInfoObj = JsonUtils.getJsonObject(root, "talkInfo");
        // These setters are public and non-final, so a subclass override would run here, before
        // the subclass's own fields are initialised.
        setIntimate(JsonUtils.getInt("intimate", talkInfoObj));
        setTalkCurTime(JsonUtils.getLong("talkCurTime", talkInfoObj));
        setTalkTime(JsonUtils.getLong("talkTime", talkInfoObj));
        setTalkStartTime(JsonUtils.getLong("talkStartTime", talkInfoObj));
        setRenewUid(JsonUtils.getString("renewUid", talkInfoObj));
        setRenewMsg(JsonUtils.getString("renewMsg", talkInfoObj));
    }

    public int getIntimate() {
        return this.intimate;
    }

    public String getRenewMsg() {
        return this.renewMsg;
    }

    public String getRenewUid() {
        return this.renewUid;
    }

    public String getTalkId() {
        return this.talkId;
    }

    public long getTalkCurTime() {
        return this.talkCurTime;
    }

    public long getTalkStartTime() {
        return this.talkStartTime;
    }

    public long getTalkTime() {
        return this.talkTime;
    }

    public void setIntimate(int intimate) {
        this.intimate = intimate;
    }

    public void setRenewMsg(String renewMsg) {
        this.renewMsg = renewMsg;
    }

    public void setRenewUid(String renewUid) {
        this.renewUid = renewUid;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setTalkCurTime(long talkCurTime) {
        this.talkCurTime = talkCurTime;
    }

    public void setTalkStartTime(long talkStartTime) {
        this.talkStartTime = talkStartTime;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }
}
