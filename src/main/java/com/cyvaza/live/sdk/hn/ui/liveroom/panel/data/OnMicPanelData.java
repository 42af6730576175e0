package com.cyvaza.live.sdk.hn.ui.liveroom.panel.data;

import app.base.AbstractBuilder;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.Iterator;
import java.util.List;

/** The users on the mic, the data source of the anchor's on-mic list. */
public class OnMicPanelData extends AbstractBuilder<LiveUser, OnMicPanelData> {

    public List<LiveUser> getDataList() {
        return items;
    }

    public void addAll(List<LiveUser> users) {
        addAll2(users);
    }

    /** Takes the user off the list (after the anchor took them off the mic). */
    public void removeUser(String userId) {
        if (userId == null) return;
        Iterator<LiveUser> it = items.iterator();
        while (it.hasNext()) {
            if (userId.equals(it.next().getUserId())) it.remove();
        }
    }
}
