package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data;

import app.base.AbstractBuilder;

import com.cyvaza.live.protocol.model.LiveUser;

import java.util.List;

/**
 * The seats a guest chooses from in the heartbeat game (the data source of the choosing grid), and the
 * one chosen (isCheckedInHeartBeats; at most one).
 */
public class StageModel extends AbstractBuilder<LiveUser, StageModel> {

    /** The seats anew; reset drops the choice, else the chosen guest stays chosen if still seated. */
    public void setData(List<LiveUser> users, boolean reset) {
        String chosen = reset ? null : getSelectedUserId();
        clear();
        if (users == null) return;
        for (LiveUser u : users) {
            u.setCheckedInHeartBeats(chosen != null && chosen.equals(u.getUserId()));
            addItem(u);
        }
    }

    /** Chooses the seat at the position (a second tap on it takes the choice back). */
    public void select(int position) {
        for (int i = 0; i < getCount(); i++) {
            LiveUser u = get(i);
            u.setCheckedInHeartBeats(i == position && !u.isCheckedInHeartBeats());
        }
    }

    /** The chosen seat's position, -1 when none. */
    public int getSelectedPosition() {
        for (int i = 0; i < getCount(); i++) {
            if (get(i).isCheckedInHeartBeats()) return i;
        }
        return -1;
    }

    /** The chosen guest's id, "-1" when none. */
    public String getSelectedId() {
        String id = getSelectedUserId();
        return id == null ? "-1" : id;
    }

    private String getSelectedUserId() {
        int p = getSelectedPosition();
        return p < 0 ? null : get(p).getUserId();
    }
}
