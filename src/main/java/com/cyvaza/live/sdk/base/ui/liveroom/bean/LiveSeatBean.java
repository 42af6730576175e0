package com.cyvaza.live.sdk.base.ui.liveroom.bean;

import com.cyvaza.live.protocol.model.LiveUser;

/**
 * One seat of a room's screen area: its number (index, from 0) and the user on it (null when the
 * seat is empty).
 */
public class LiveSeatBean {

    private int index;
    private LiveUser user;

    public LiveSeatBean(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LiveUser getUser() {
        return user;
    }

    /** getUser, under the name the seven-person fun room's layout uses. */
    public LiveUser getLiveUser() {
        return user;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }
}
