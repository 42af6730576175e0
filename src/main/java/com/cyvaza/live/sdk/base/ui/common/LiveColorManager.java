package com.cyvaza.live.sdk.base.ui.common;

import android.view.View;
import android.widget.TextView;

import android.graphics.Color;

/**
 * Colours the live SDK's buttons in the theme colours (LiveSdkManager).
 */
public final class LiveColorManager {

    private LiveColorManager() {
    }

    /** A filled operation button: theme gradient background, white text. */
    public static void updataFillButtonColorsForOperation(View button) {
        if (button == null) {
            return;
        }
        BubbleStyler.applyStyle(button);
        if (button instanceof TextView) {
            ((TextView) button).setTextColor(Color.WHITE);
        }
    }
}
