package com.cyvaza.live.sdk.base.ui.liveroom.controller;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

import java.util.ArrayList;

/**
 * The triggers (buttons) a live room shows, in the order they were put: the room kind and the
 * server add them; a trigger of the same type replaces the one before. The "more" panel lists
 * those with a position.
 */
public class LiveTriggerManager {

    private final ArrayList<LiveRoomTrigger> triggers = new ArrayList<>();

    /** A copy of the triggers. */
    public synchronized ArrayList<LiveRoomTrigger> getTriggers() {
        return new ArrayList<>(triggers);
    }

    public synchronized void putTrigger(LiveRoomTrigger trigger) {
        if (trigger == null) return;
        for (int i = 0; i < triggers.size(); i++) {
            if (triggers.get(i).getType() == trigger.getType()) {
                triggers.set(i, trigger);
                return;
            }
        }
        triggers.add(trigger);
    }

    public synchronized LiveRoomTrigger getTrigger(int type) {
        for (LiveRoomTrigger t : triggers) {
            if (t.getType() == type) return t;
        }
        return null;
    }

    public synchronized void removeTrigger(int type) {
        for (int i = triggers.size() - 1; i >= 0; i--) {
            if (triggers.get(i).getType() == type) triggers.remove(i);
        }
    }

    public synchronized void clear() {
        triggers.clear();
    }
}
