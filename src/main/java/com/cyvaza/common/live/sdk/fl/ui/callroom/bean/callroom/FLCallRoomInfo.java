/*
 * Serializable model of a call room. It combines the room's description (RoomBean), the call's
 * timing and renewal state (CallInfoBean) and the list of users in the room. The outer class
 * offers room id, title and Agora channel as shortcuts that read through roomBean on each call and
 * return null while no RoomBean is set. Because the class and both nested beans are Serializable,
 * a room can be passed whole in an Intent or Bundle. That also requires the user list's elements
 * and RoomBean's extra value to be serializable.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom;

import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user.FLLiveUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FLCallRoomInfo implements Serializable {
    /**
     * Timing and renewal state of one call; every field starts at 0 or null and nothing here
     * checks that duration, remainTime, startTime and endTime agree with each other.
     */
    public static class CallInfoBean implements Serializable {
        private long startTime;
        private long renewTime;
        private long lastRenewTime;
        private int duration;
        /**
         * renewCount and lastRenewTime are set independently; storing a renew time does not
         * increment the count.
         */
        private int renewCount;
        private long remainTime;
        private String callNo;
        /**
         * callStatus is a raw int with no constants defined in this class, and 0 is also its value
         * before anything is set.
         */
        private int callStatus;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public long getRenewTime() {
            return renewTime;
        }

        public long getLastRenewTime() {
            return lastRenewTime;
        }

        public int getDuration() {
            return duration;
        }

        public int getRenewCount() {
            return renewCount;
        }

        public long getRemainTime() {
            return remainTime;
        }

        public String getCallNo() {
            return callNo;
        }

        public int getCallStatus() {
            return callStatus;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setRenewTime(long renewTime) {
            this.renewTime = renewTime;
        }

        public void setLastRenewTime(long lastRenewTime) {
            this.lastRenewTime = lastRenewTime;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setRenewCount(int renewCount) {
            this.renewCount = renewCount;
        }

        public void setRemainTime(long remainTime) {
            this.remainTime = remainTime;
        }

        public void setCallNo(String callNo) {
            this.callNo = callNo;
        }

        public void setCallStatus(int callStatus) {
            this.callStatus = callStatus;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Description of the room: its numeric type, titles, room id, the call and Agora channel
     * names, and a free-form remark and extra value.
     */
    public static class RoomBean implements Serializable {
        /**
         * String type labels kept beside the int roomType; nothing in this class maps one onto the
         * other.
         */
        public static final String TYPE_CALL = "CALL";
        public static final String TYPE_CHAT_CALL = "CHAT_CALL";
        private int roomType;
        private String roomTitle;
        private String roomName;
        private String callChannel;
        private String agoraChannel;
        private String roomId;
        private String remark;
        /**
         * Typed Object, so whatever the parser stored is returned as-is and callers must cast it
         * themselves.
         */
        private Object extra;


        public String getRemark() {
            return remark;
        }

        public Object getExtra() {
            return extra;
        }

        public String getCallChannel() {
            return callChannel;
        }

        public String getAgoraChannel() {
            return agoraChannel;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getRoomType() {
            return roomType;
        }

        /** The room's type (2: a video call), under the name the FS moments' live list reads. */
        public int getPlayType() {
            return roomType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public void setCallChannel(String callChannel) {
            this.callChannel = callChannel;
        }

        public void setAgoraChannel(String agoraChannel) {
            this.agoraChannel = agoraChannel;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }
    }

    /**
     * Starts as an empty list, so a fresh object returns a non-null list, but setUserList stores
     * whatever it is given (null included) and the getter returns that same reference.
     */
    private List<FLLiveUser> userList = new ArrayList<>();
    private CallInfoBean callInfo;
    private RoomBean roomBean;

    public List<FLLiveUser> getUserList() {
        return userList;
    }

    public CallInfoBean getCallInfo() {
        return callInfo;
    }

    public String getAgoraChannel() {
        // Like getRoomId and getRoomTitle, this returns null when roomBean is unset, so callers
        // must handle null even when the underlying field would be filled.
        return roomBean == null ? null : roomBean.getAgoraChannel();
    }

    /** getRoomBean, under the name the FS moments' live list reads. */
    public RoomBean getRoom() {
        return roomBean;
    }

    /**
     * Returns the same object as getRoom.
     */
    public RoomBean getRoomBean() {
        return roomBean;
    }

    public String getRoomId() {
        return roomBean == null ? null : roomBean.getRoomId();
    }

    public void setUserList(List<FLLiveUser> userList) {
        this.userList = userList;
    }

    public void setCallInfo(CallInfoBean callInfo) {
        this.callInfo = callInfo;
    }

    /**
     * Replacing roomBean changes what getRoomId, getRoomTitle and getAgoraChannel return at once,
     * since they do not cache values.
     */
    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public String getRoomTitle() {
        return roomBean == null ? null : roomBean.getRoomTitle();
    }

}
