package com.cyvaza.live.sdk.base.ui.liveroom.manager;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveMissionBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The room's missions shown in the mission panel (one list per process). tick() counts the
 * remaining time of each mission down and drops the missions that ran out.
 */
public class LiveMissionManager {

    private static final LiveMissionManager INSTANCE = new LiveMissionManager();

    private final List<LiveMissionBean> missions = new ArrayList<>();

    private LiveMissionManager() {
    }

    public static LiveMissionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setMissions(Collection<? extends LiveMissionBean> list) {
        missions.clear();
        if (list != null) {
            for (LiveMissionBean m : list) {
                if (m != null) {
                    missions.add(m);
                }
            }
        }
    }

    public synchronized int size() {
        return missions.size();
    }

    /** The mission at that position, null outside the list. */
    public synchronized LiveMissionBean getMission(int position) {
        return position >= 0 && position < missions.size() ? missions.get(position) : null;
    }

    /** One second passed: remaining times go down, missions at 0 leave the list. */
    public synchronized void tick() {
        for (int i = missions.size() - 1; i >= 0; i--) {
            LiveMissionBean m = missions.get(i);
            if (m.remainTime > 0) {
                m.remainTime--;
            }
            if (m.remainTime <= 0) {
                missions.remove(i);
            }
        }
    }

    public synchronized void clear() {
        missions.clear();
    }
}
