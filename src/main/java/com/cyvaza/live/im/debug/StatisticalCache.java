package com.cyvaza.live.im.debug;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM events of this run, oldest first, for the debug screen (JYIMEventActivity). Each add
 * sends the "com.cyvaza.live.im.update_event" broadcast. Holds at most MAX_SIZE entries.
 */
public class StatisticalCache {

    public static final String ACTION_UPDATE = "com.cyvaza.live.im.update_event";
    private static final int MAX_SIZE = 500;

    private static StatisticalCache instance;

    private final List<ImMessageEntity> entities = new ArrayList<>();

    public static synchronized StatisticalCache getInstance() {
        if (instance == null) {
            instance = new StatisticalCache();
        }
        return instance;
    }

    public synchronized void add(Context context, ImMessageEntity entity) {
        if (entity == null) {
            return;
        }
        entities.add(entity);
        while (entities.size() > MAX_SIZE) {
            entities.remove(0);
        }
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_UPDATE));
        }
    }

    public synchronized ImMessageEntity get(int position) {
        return position >= 0 && position < entities.size() ? entities.get(position) : null;
    }

    public synchronized int getSize() {
        return entities.size();
    }

    public synchronized void clear() {
        entities.clear();
    }
}
