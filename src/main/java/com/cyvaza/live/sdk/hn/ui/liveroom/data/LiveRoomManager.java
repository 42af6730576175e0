package com.cyvaza.live.sdk.hn.ui.liveroom.data;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users on the mic of the room shown (the single room's seats): the room page adds the users
 * the server names and finds them by id.
 */
public class LiveRoomManager {

    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    private final List<LiveUser> micUsers = new ArrayList<>();

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    public List<LiveUser> getMicUsers() {
        return micUsers;
    }

    /** The user on the mic with that id, or null. */
    public LiveUser findUser(String userId) {
        if (userId == null) return null;
        for (LiveUser u : micUsers) {
            if (userId.equals(u.getUserId())) return u;
        }
        return null;
    }

    public void addMicUsers(List<LiveUser> users) {
        if (users != null) micUsers.addAll(users);
    }

    /** The room is left: nobody is on its mic any more. */
    public void clear() {
        micUsers.clear();
    }
}
