package com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom;

import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user.FLLiveUser;

import live.mission.EmptyMission;

import java.io.Serializable;

/**
 * Groups caller, callee and room info for one call. Any of the three may be null. Getters return
 * them unchecked.
 */
public class FLCallRoomPackagingGroup extends EmptyMission implements Serializable {
    private FLLiveUser caller;
    private FLLiveUser callee;
    private FLCallRoomInfo callRoomInfo;

    public FLLiveUser getCallee() {
        return callee;
    }

    public FLCallRoomInfo getCallRoomInfo() {
        return callRoomInfo;
    }

    public FLLiveUser getCaller() {
        return caller;
    }

    /**
     * The room's info, read by the call room's callers under this name: the same object as
     * getCallRoomInfo().
     */
    public FLCallRoomInfo getRoomInfo() {
        return callRoomInfo;
    }

    /** The same, under the name the FS moments' live list reads (is a call going on). */
    public FLCallRoomInfo getCallInfo() {
        return callRoomInfo;
    }

    /**
     * The logged-in user: CallRoomDataLoader puts the anchor entry whose uid is the current user's
     * into caller.
     */
    public FLLiveUser getSelfInfo() {
        return caller;
    }

    /**
     * The other side of the call, whose stream is pulled: the callee.
     */
    public FLLiveUser getPusherInfo() {
        return callee;
    }

    public void setCallee(FLLiveUser callee) {
        this.callee = callee;
    }

    public void setCallRoomInfo(FLCallRoomInfo callRoomInfo) {
        this.callRoomInfo = callRoomInfo;
    }

    public void setCaller(FLLiveUser caller) {
        this.caller = caller;
    }
}
