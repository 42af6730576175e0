/*
 * Forwards each click event id, with its context, to ClickStatisticsSender.onEvent, which queues
 * it for batched reporting.
 */
package com.cyvaza.courtship.lib.framework.utils;

import android.content.Context;

/**
 * 描述：点击事件统计，交给 ClickStatisticsSender 记录
 */
public final class CSFEventTracker {

    private CSFEventTracker() {
    }

    public static void trackEvent(Context context, String eventId) {
        ClickStatisticsSender.onEvent(context, eventId);
    }
}
