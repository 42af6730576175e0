package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.widget.xtablayout.XTabLayout;

/**
 * The gift panel's tabs (gifts, backpack): the XTabLayout the viewer panels take it for, the selected
 * tab underlined and written in the SDK's theme colour.
 */
public class LiveUIBaseGiftTabLayout extends XTabLayout {

    public LiveUIBaseGiftTabLayout(Context context) {
        this(context, null);
    }

    public LiveUIBaseGiftTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int theme = LiveSdkManager.getInstance().getThemeColor();
        setSelectedTabIndicatorColor(theme);
        setTabTextColors(0xFF999999, theme);
    }

    public LiveUIBaseGiftTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
