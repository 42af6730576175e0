package com.cyvaza.common.live.sdk.middleware.widget.badge;

import android.content.Context;

/**
 * The live badge (number, text or dot on a view) for the common live widgets.
 */
public class LiveBadgeView extends com.cyvaza.live.sdk.base.ui.widget.badge.LiveBadgeView {

    public LiveBadgeView(Context context) {
        super(context);
    }
}
