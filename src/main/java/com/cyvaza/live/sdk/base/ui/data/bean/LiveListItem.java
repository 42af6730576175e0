/*
 * Pairs a list entry's type with the room it shows. It is filled by the two-argument constructor
 * or by the setters, and BlindListItem uses TYPE_ROOM.
 */
package com.cyvaza.live.sdk.base.ui.data.bean;

import com.cyvaza.live.sdk.base.ui.data.model.BlindRoom;

/**
 * 描述：直播列表的一项：类型（TYPE_ROOM 等为直播间）和它的直播间
 */
public class LiveListItem {

    /** 直播间（相亲房）；5、6 也是直播间（其他房型） */
    public static final int TYPE_ROOM = 2;

    /**
     * Compared with TYPE_ROOM and the other room types in that constant's comment; it is 0 when
     * the no-argument constructor is used.
     */
    private int type;

    /**
     * Null until it is set.
     */
    private BlindRoom liveRoom;

    public LiveListItem() {
    }

    public LiveListItem(int type, BlindRoom liveRoom) {
        this.type = type;
        this.liveRoom = liveRoom;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BlindRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(BlindRoom liveRoom) {
        this.liveRoom = liveRoom;
    }
}
