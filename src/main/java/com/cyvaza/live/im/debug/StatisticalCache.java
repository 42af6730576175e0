package com.cyvaza.live.im.debug;

import android.content.Context;
import android.content.Intent;

import app.base.AbstractBuilder;

/**
 * The IM events of this run, oldest first, for the debug screen (JYIMEventActivity). Each add
 * sends the "com.cyvaza.live.im.update_event" broadcast. It is the debug list's data source. Holds at most MAX_SIZE entries.
 */
public class StatisticalCache extends AbstractBuilder<ImMessageEntity, StatisticalCache> {

    public static final String ACTION_UPDATE = "com.cyvaza.live.im.update_event";
    private static final int MAX_SIZE = 500;

    private static StatisticalCache instance;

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
        items.add(entity);
        while (items.size() > MAX_SIZE) {
            items.remove(0);
        }
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_UPDATE));
        }
    }

    public synchronized int getSize() {
        return items.size();
    }

}
