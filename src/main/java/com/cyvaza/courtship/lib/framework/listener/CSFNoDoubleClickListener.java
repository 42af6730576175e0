/*
 * Drops any click that comes less than 800 ms after the last accepted one; the first click always
 * passes because lastClickTime starts at 0.
 */
package com.cyvaza.courtship.lib.framework.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 描述：防连击：间隔 {@link #INTERVAL} 毫秒内的再次点击被丢弃，其余交给 onNoDoubleClick。
 */
public abstract class CSFNoDoubleClickListener implements View.OnClickListener {

    public static final long INTERVAL = 800;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        // Uses time since boot, which wall-clock changes don't affect.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
