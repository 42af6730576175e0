package com.cyvaza.live.sdk.base.ui.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener of a recharge product: hands a tap on, but drops taps that follow the last
 * handed-on one within 500 ms (a double tap would place two orders).
 */
public class RechargeItemClickListener implements View.OnClickListener {

    public static final long INTERVAL_MS = 500;

    private final View.OnClickListener delegate;
    private long lastClick;

    public RechargeItemClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL_MS) {
            return;
        }
        lastClick = now;
        if (delegate != null) {
            delegate.onClick(v);
        }
    }
}
