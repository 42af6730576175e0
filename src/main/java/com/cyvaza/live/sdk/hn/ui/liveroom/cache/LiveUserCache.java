package com.cyvaza.live.sdk.hn.ui.liveroom.cache;

import android.text.TextUtils;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of the room shown now, as the room screens last fetched them (one entry per user id:
 * addUsers replaces a user already held).
 */
public class LiveUserCache {

    private static LiveUserCache instance;

    private final List<LiveUser> users = new ArrayList<>();

    public static synchronized LiveUserCache getInstance() {
        if (instance == null) {
            instance = new LiveUserCache();
        }
        return instance;
    }

    /** The list itself (callers remove from it). */
    public List<LiveUser> getUsers() {
        return users;
    }

    public synchronized LiveUser findUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        for (LiveUser user : users) {
            if (user != null && userId.equals(user.getUserId())) {
                return user;
            }
        }
        return null;
    }

    public LiveUser getUser(String userId) {
        return findUser(userId);
    }

    public synchronized void addUser(LiveUser user) {
        if (user == null) {
            return;
        }
        LiveUser old = findUser(user.getUserId());
        if (old != null) {
            users.remove(old);
        }
        users.add(user);
    }

    public synchronized void addUsers(List<LiveUser> list) {
        if (list == null) {
            return;
        }
        for (LiveUser user : list) {
            addUser(user);
        }
    }

    public synchronized void removeUser(String userId) {
        LiveUser old = findUser(userId);
        if (old != null) {
            users.remove(old);
        }
    }

    /** Emptied when the room is left. */
    public synchronized void clear() {
        users.clear();
    }
}
