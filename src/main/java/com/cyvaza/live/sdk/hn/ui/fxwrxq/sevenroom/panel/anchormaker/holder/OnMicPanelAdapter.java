package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.OnMicPanelData;

import java.util.List;

/** The users on the mic, the data source of the Fx panel's on-mic list (the 七色花 panel's OnMicPanelData). */
public class OnMicPanelAdapter extends OnMicPanelData {

    public List<LiveUser> getList() {
        return items;
    }

    /** Takes the user with that id off the list (the anchor took them off the mic). */
    public void filter(String keyword) {
        removeUser(keyword);
    }
}
