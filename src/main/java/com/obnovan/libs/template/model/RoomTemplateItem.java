package com.obnovan.libs.template.model;

import com.cyvaza.courtship.lib.framework.bean.CSFLiveRoomEntity;
import com.cyvaza.courtship.lib.framework.bean.CSFLiveUserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list entry that shows a live room: the room, its anchor (the matchmaker), the guest on the mic
 * and the other users linked on the mic. The card templates read these under the names their
 * layouts use (room / live room / room info, anchor / anchor user, guest user / link-mic user).
 */
public class RoomTemplateItem extends TemplateItem {

    private CSFLiveRoomEntity room;

    private CSFLiveUserInfoEntity anchor;

    private CSFLiveUserInfoEntity guest;

    private ArrayList<CSFLiveUserInfoEntity> linkMicUsers = new ArrayList<>();

    private String followTag;

    private boolean showTitle;

    public RoomTemplateItem() {
    }

    public RoomTemplateItem(String templateId) {
        super(templateId);
    }

    public CSFLiveRoomEntity getRoom() {
        return room;
    }

    public void setRoom(CSFLiveRoomEntity room) {
        this.room = room;
    }

    public CSFLiveRoomEntity getLiveRoom() {
        return room;
    }

    public CSFLiveRoomEntity getRoomInfo() {
        return room;
    }

    public CSFLiveUserInfoEntity getAnchor() {
        return anchor;
    }

    public void setAnchor(CSFLiveUserInfoEntity anchor) {
        this.anchor = anchor;
    }

    public CSFLiveUserInfoEntity getAnchorUser() {
        return anchor;
    }

    public CSFLiveUserInfoEntity getGuestUser() {
        return guest;
    }

    public void setGuestUser(CSFLiveUserInfoEntity guest) {
        this.guest = guest;
    }

    public CSFLiveUserInfoEntity getLinkMicUser() {
        return guest;
    }

    /** The users linked on the mic; never null (the cards add the guest in front of them). */
    public ArrayList<CSFLiveUserInfoEntity> getLinkMicUsers() {
        return linkMicUsers;
    }

    public ArrayList<CSFLiveUserInfoEntity> getLinkMicList() {
        return linkMicUsers;
    }

    public void setLinkMicUsers(List<CSFLiveUserInfoEntity> users) {
        linkMicUsers = new ArrayList<>();
        if (users != null) {
            linkMicUsers.addAll(users);
        }
    }

    /** The label above a followed room ("关注" and the like); null when none. */
    public String getFollowTag() {
        return followTag;
    }

    public void setFollowTag(String followTag) {
        this.followTag = followTag;
    }

    /** Whether the card shows the title row over the room. */
    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
