package com.cyvaza.courtship.im.util.timer;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.cyvaza.courtship.im.util.timer.listener.CountdownListener;
import com.cyvaza.courtship.im.util.timer.listener.OneShotTimerListener;
import com.cyvaza.courtship.im.util.timer.listener.TimerTickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat page's timers, each under a tag, all run on the main thread: a one-shot delay, a
 * countdown in steps, and a repeating tick. A new task under a tag in use replaces the old one;
 * cancel stops one tag, cancelAll all (the page does that when it closes).
 */
public class TimerManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> runnables = new HashMap<>();
    private final Map<String, CountDownTimer> countdowns = new HashMap<>();

    /** Runs the listener once, delay ms from now. */
    public synchronized void addDelayTask(final String tag, long delay, final OneShotTimerListener listener) {
        cancel(tag);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (TimerManager.this) {
                    runnables.remove(tag);
                }
                if (listener != null) {
                    listener.onTimeUp();
                }
            }
        };
        runnables.put(tag, task);
        handler.postDelayed(task, Math.max(0, delay));
    }

    /** Counts maxTime ms down in interval ms steps, then finishes. */
    public synchronized void addCountdownTask(final String tag, long maxTime, long interval, final CountdownListener listener) {
        cancel(tag);
        CountDownTimer timer = new CountDownTimer(maxTime, Math.max(1, interval)) {
            private long ticks;

            @Override
            public void onTick(long millisUntilFinished) {
                ticks++;
                if (listener != null) {
                    listener.onTick(millisUntilFinished, ticks);
                }
            }

            @Override
            public void onFinish() {
                synchronized (TimerManager.this) {
                    countdowns.remove(tag);
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        countdowns.put(tag, timer);
        timer.start();
    }

    /** Ticks every interval ms, the first time delay ms from now, until cancelled. */
    public synchronized void addTickTask(final String tag, long delay, final long interval, final TimerTickListener listener) {
        cancel(tag);
        Runnable task = new Runnable() {
            private long ticks;

            @Override
            public void run() {
                ticks++;
                if (listener != null) {
                    listener.onTick(ticks);
                }
                synchronized (TimerManager.this) {
                    if (runnables.get(tag) == this) {
                        handler.postDelayed(this, Math.max(1, interval));
                    }
                }
            }
        };
        runnables.put(tag, task);
        handler.postDelayed(task, Math.max(0, delay));
    }

    public synchronized void cancel(String tag) {
        Runnable task = runnables.remove(tag);
        if (task != null) {
            handler.removeCallbacks(task);
        }
        CountDownTimer timer = countdowns.remove(tag);
        if (timer != null) {
            timer.cancel();
        }
    }

    public synchronized void cancelAll() {
        for (Runnable task : runnables.values()) {
            handler.removeCallbacks(task);
        }
        runnables.clear();
        for (CountDownTimer timer : countdowns.values()) {
            timer.cancel();
        }
        countdowns.clear();
    }
}
