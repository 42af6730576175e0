package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.holder;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.model.AnchorItem;

import java.util.List;

/**
 * The users in the room as the Fx mic-queue panel's "房间内" page lists them: one list for the
 * process (every such page shows the same rows), filled by the room (setUsers) and shown as it is.
 */
public class AnchorPanelHolder extends AnchorPanelAdapter {

    private static final AnchorPanelHolder INSTANCE = new AnchorPanelHolder();

    public static AnchorPanelHolder getInstance() {
        return INSTANCE;
    }

    private AnchorPanelHolder() {
    }

    /** The room's users anew. */
    public synchronized void setUsers(List<AnchorItem> users) {
        items.clear();
        addAll(users);
    }
}
