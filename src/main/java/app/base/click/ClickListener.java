package app.base.click;

import android.view.View;

/**
 * A click listener that lets through one click per interval (repeated taps within it are dropped)
 * and hands the click on to {@link #onSingleClick(View)}.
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

    /** Changes the shortest time between two clicks that are let through. */
    public void setClickInterval(long intervalMillis) {
        this.interval = intervalMillis;
    }

    @Override
    public final void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
