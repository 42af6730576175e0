package com.cyvaza.live.sdk.base.ui.liveroom.manager;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;

import app.base.AbstractBuilder;

/**
 * The users a viewer sees in the blind-date room's mic panel (on the mic and in the queue), as the
 * room last told: the panel's list reads it (a list cache, so it can be the list's data source).
 * Filled by the room (setUsers) and emptied when the room goes (clear).
 */
public class MatchManager extends AbstractBuilder<LiveUser, MatchManager> {

    private static final MatchManager INSTANCE = new MatchManager();

    public static MatchManager getInstance() {
        return INSTANCE;
    }

    private MatchManager() {
    }

    /** The live list (the panel shows it as it is). */
    public List<LiveUser> getUserList() {
        return items;
    }

    public LiveUser getUser(int position) {
        return items.get(position);
    }

    /** Replaces the users with the room's current ones (null empties the list). */
    public synchronized void setUsers(List<LiveUser> users) {
        items.clear();
        if (users != null) items.addAll(users);
    }
}
