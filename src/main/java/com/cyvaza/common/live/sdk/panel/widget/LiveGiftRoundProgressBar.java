package com.cyvaza.common.live.sdk.panel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round countdown of the gift panel's combo-send button (the live SDK's gift progress ring).
 */
public class LiveGiftRoundProgressBar extends com.cyvaza.live.sdk.base.ui.widget.GiftShow.LiveGiftRoundProgressBar {

    public LiveGiftRoundProgressBar(Context context) {
        super(context);
    }

    public LiveGiftRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveGiftRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
