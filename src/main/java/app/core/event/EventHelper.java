package app.core.event;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.WeakHashMap;

import app.core.event.model.EventInfo;

/**
 * Stay-on-page ("screen_keep") events of one page: while the page is resumed, the callback is
 * called each time another interval of time in front has passed. pause() stops the clock and keeps
 * the time already counted; resume() starts it again.
 */
public class EventHelper {

    public static final String EVENT_SCREEN_KEEP = "screen_keep";

    /** Time in front between two events. */
    public static final long DEFAULT_INTERVAL = 60 * 1000L;

    private static final WeakHashMap<Context, EventHelper> INSTANCES = new WeakHashMap<>();

    public interface Callback {
        void onEvent(EventInfo info);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private Callback callback;
    private boolean running;
    private long resumedAt;
    /** Time in front counted before the last resume. */
    private long keptBefore;
    private int count;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            count++;
            if (callback != null) {
                callback.onEvent(new EventInfo(EVENT_SCREEN_KEEP, getKeptTime(), count));
            }
            handler.postDelayed(this, interval);
        }
    };

    public EventHelper(long interval) {
        this.interval = interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    /**
     * One helper per page (activity); a new one is made for a context not seen yet.
     */
    public static synchronized EventHelper getInstance(Context context) {
        EventHelper helper = INSTANCES.get(context);
        if (helper == null) {
            helper = new EventHelper(DEFAULT_INTERVAL);
            INSTANCES.put(context, helper);
        }
        return helper;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void resume() {
        if (running) {
            return;
        }
        running = true;
        resumedAt = SystemClock.elapsedRealtime();
        // The next event comes when the time left in the current interval has passed.
        long left = interval - (keptBefore % interval);
        handler.postDelayed(tick, left);
    }

    public void pause() {
        if (!running) {
            return;
        }
        keptBefore += SystemClock.elapsedRealtime() - resumedAt;
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Time in front of the user so far, in milliseconds. */
    public long getKeptTime() {
        return running ? keptBefore + SystemClock.elapsedRealtime() - resumedAt : keptBefore;
    }

    /** Stops the clock and forgets the page. */
    public void release(Activity activity) {
        pause();
        callback = null;
        synchronized (EventHelper.class) {
            INSTANCES.remove(activity);
        }
    }
}
