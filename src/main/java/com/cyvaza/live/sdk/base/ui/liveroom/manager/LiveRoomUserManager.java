package com.cyvaza.live.sdk.base.ui.liveroom.manager;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;

import app.base.AbstractBuilder;

/**
 * The users who applied to go on the mic, as the anchor's mic panel lists them (those already on
 * the mic are marked macLinked): a list cache the panel's list reads. Filled by the room as
 * applications come and go (setUsers / addUser / removeUser) and emptied when the room goes.
 */
public class LiveRoomUserManager extends AbstractBuilder<LiveUser, LiveRoomUserManager> {

    private static final LiveRoomUserManager INSTANCE = new LiveRoomUserManager();

    public static LiveRoomUserManager getInstance() {
        return INSTANCE;
    }

    private LiveRoomUserManager() {
    }

    /** The live list (the panel shows it as it is). */
    public List<LiveUser> getDataList() {
        return items;
    }

    /** getDataList, under the name the Fx seven-person room's panel uses. */
    public List<LiveUser> getList() {
        return items;
    }

    public synchronized void setUsers(List<LiveUser> users) {
        items.clear();
        if (users != null) items.addAll(users);
    }

    /** Adds an applicant (once; a user already listed keeps their place). */
    public synchronized void addUser(LiveUser user) {
        if (user == null || indexOf(user.getUserId()) >= 0) return;
        items.add(user);
    }

    public synchronized void removeUser(String userId) {
        int i = indexOf(userId);
        if (i >= 0) items.remove(i);
    }

    private int indexOf(String userId) {
        if (userId == null) return -1;
        for (int i = 0; i < items.size(); i++) {
            if (userId.equals(items.get(i).getUserId())) return i;
        }
        return -1;
    }
}
