/*
 * Wraps a BlindRoom as a list item of TYPE_ROOM, so card code can call getRoom, which returns the
 * same room as getLiveRoom.
 */
package com.cyvaza.live.sdk.base.ui.data.model;

import com.cyvaza.live.sdk.base.ui.data.bean.LiveListItem;

/**
 * 描述：相亲直播列表（旧版）的一个直播间项，按卡片的叫法：getRoom() 即 getLiveRoom()
 */
public class BlindListItem extends LiveListItem {

    public BlindListItem(BlindRoom room) {
        super(TYPE_ROOM, room);
    }

    public BlindRoom getRoom() {
        return getLiveRoom();
    }
}
