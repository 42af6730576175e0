package com.cyvaza.live.sdk.base.ui.liveroom.presenter;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;

/**
 * Opens a user's card in a live room (tapping a name in the chat, an avatar in a list): the room
 * page shows it (LiveRoomHost.showUserCard).
 */
public class UserCardPresenter {

    private final LiveRoomHost host;

    public UserCardPresenter(LiveRoomHost host) {
        this.host = host;
    }

    public void showUserCard(LiveUser user) {
        if (host != null && user != null) {
            host.showUserCard(user);
        }
    }

    /** showUserCard, under the name the gift panel's card button calls. */
    public void select(LiveUser user) {
        showUserCard(user);
    }
}
