package com.cyvaza.live.sdk.hn.ui.liveroom.manager;

import app.base.AbstractBuilder;

import com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean.LiveMatchPanelItemData;

import java.util.List;

/**
 * The users of the matchmaker room's own list (the anchor panel's room page), shared by the room and
 * its panel page: the room fills it, the page shows it.
 */
public class HNLiveRoomUserManager extends AbstractBuilder<LiveMatchPanelItemData, HNLiveRoomUserManager> {

    private static final HNLiveRoomUserManager INSTANCE = new HNLiveRoomUserManager();

    public static HNLiveRoomUserManager getInstance() {
        return INSTANCE;
    }

    public List<LiveMatchPanelItemData> getDataList() {
        return items;
    }

    /** Replaces the users with the given ones. */
    public void setUsers(List<LiveMatchPanelItemData> users) {
        items.clear();
        addAll2(users);
    }
}
