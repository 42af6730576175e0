package com.cyvaza.live.sdk.base.ui.widget.GiftShow;

import android.content.Context;
import android.view.View;

import live.sdk.app.core.ui.panel.popup.SendNumPopupWindow;

/**
 * The gift panel's list of counts (1, 10, 99 ...) that opens above its count button: the SDK's
 * count popup (SendNumPopupWindow) under the name the live room's viewer gift panel uses.
 */
public class GiftSendNumPopup extends SendNumPopupWindow {

    public GiftSendNumPopup(int width, int height, int layoutRes, Context context) {
        super(width, height, layoutRes, context);
    }

    /** Shows the list above the anchor (xOffsetRatio: sideways, as a part of its width). */
    public void show(View anchor, float xOffsetRatio) {
        showAtAnchor(anchor, xOffsetRatio);
    }
}
