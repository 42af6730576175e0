package app.ui.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per interval (repeated taps within it are dropped).
 * Subclasses override the hook their code calls it by (the app's screens name it differently:
 * onViewClick, onSingleClick, onViewClicked, onClicked, onClickView, onThrottledClick); every
 * accepted click is handed to each hook, and the ones not overridden do nothing.
 */
public abstract class ClickListener implements View.OnClickListener {

    private static final long DEFAULT_INTERVAL = 500;

    private long interval;
    private long lastClickTime;

    public ClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public ClickListener(long intervalMillis) {
        this.interval = intervalMillis;
    }

    /** Changes the interval (ms) within which repeated taps are dropped. */
    public void setClickInterval(long intervalMillis) {
        this.interval = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
        onSingleClick(v);
        onViewClicked(v);
        onClicked(v);
        onClickView(v);
        onThrottledClick(v);
    }

    public void onViewClick(View v) {
    }

    public void onSingleClick(View v) {
    }

    public void onViewClicked(View v) {
    }

    public void onClicked(View v) {
    }

    public void onClickView(View v) {
    }

    public void onThrottledClick(View v) {
    }
}
