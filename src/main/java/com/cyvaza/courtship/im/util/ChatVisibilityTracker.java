package com.cyvaza.courtship.im.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Remembers which chat page (1:1 or square) the user saw last and when: the pages mark themselves visible on each
 * resume, so pushes and the message tab can tell whether a chat is in front.
 */
public class ChatVisibilityTracker {

    private static ChatVisibilityTracker instance;

    private WeakReference<Context> lastPage = new WeakReference<>(null);

    private long lastVisibleTime;

    /** The page that asked for the tracker last (the one calling onVisible / markVisible). */
    private WeakReference<Context> caller = new WeakReference<>(null);

    private ChatVisibilityTracker() {
    }

    public static synchronized ChatVisibilityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ChatVisibilityTracker();
        }
        instance.caller = new WeakReference<>(context);
        return instance;
    }

    /** The chat page came to the front. */
    public synchronized void onVisible(Context page) {
        lastPage = new WeakReference<>(page);
        lastVisibleTime = System.currentTimeMillis();
    }

    public void onVisible() {
        onVisible(caller.get());
    }

    public void markVisible() {
        onVisible();
    }

    /** The page that marked itself visible last, while it is alive and not finishing; else null. */
    public synchronized Context getVisiblePage() {
        Context page = lastPage.get();
        if (page instanceof Activity && ((Activity) page).isFinishing()) {
            return null;
        }
        return page;
    }

    public synchronized long getLastVisibleTime() {
        return lastVisibleTime;
    }
}
