package com.cyvaza.common.live.sdk.fl.ui.liveroom.bean;

import com.cyvaza.common.live.protocol.model.LiveUser;

import live.mission.EmptyMission;
import app.live.room.user.LiveUserHolder;
import app.live.room.user.RoomDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with RoomDetailBean, LiveUserHolder and FLLiveUserBean fields, so all of those must
 * be serializable too for the group to be written out.
 */
public class FLLiveRoomPackagingGroup extends EmptyMission implements Serializable {

    // 直播组标识
    private String groupId;
    // 直播组名称
    private String groupName;
    // 直播间信息
    private RoomDetailBean packagingInfo;
    private List<LiveUserHolder> packageItems;
    // 直播组成员
    private List<FLLiveUserBean> members;

    // 直播组主持人
    private FLLiveUserBean owner;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<FLLiveUserBean> getMembers() {
        return members;
    }

    public List<LiveUserHolder> getPackageItems() {
        return packageItems;
    }

    public RoomDetailBean getPackagingInfo() {
        return packagingInfo;
    }

    /** The room's info; the panels read it under this name. */
    public RoomDetailBean getRoomInfo() {
        return packagingInfo;
    }

    /**
     * Declared as LiveUser although the field is FLLiveUserBean, so callers must cast to reach
     * getDisplayName. Returns null until setOwner is called.
     */
    public LiveUser getOwner() {
        return owner;
    }

    /**
     * The room data under the names the stream service reads: the enter-room response puts the
     * pushers ("pusherInfo") in members, the user's own info ("selfInfo", with its token) in owner
     * and "heartBeatSign" in groupName (see EnterRoomHandler).
     */
    public List<FLLiveUserBean> getUserList() {
        return members;
    }

    /** The users on the mic seats (the pushers). */
    public List<FLLiveUserBean> getSeatList() {
        return members;
    }

    /** The user's own seat info ("selfInfo"), as the flowers chat reads its live status. */
    public FLLiveUserBean getUser() {
        return owner;
    }

    /** The room's host (主持人). */
    public FLLiveUserBean getHost() {
        return owner;
    }

    public FLLiveUserBean getAnchorInfo() {
        return owner;
    }

    public String getHeartBeatSign() {
        return groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMembers(List<FLLiveUserBean> members) {
        this.members = members;
    }

    public void setPackageItems(List<LiveUserHolder> packageItems) {
        this.packageItems = packageItems;
    }

    public void setPackagingInfo(RoomDetailBean packagingInfo) {
        this.packagingInfo = packagingInfo;
    }

    public void setOwner(FLLiveUserBean owner) {
        this.owner = owner;
    }
}
