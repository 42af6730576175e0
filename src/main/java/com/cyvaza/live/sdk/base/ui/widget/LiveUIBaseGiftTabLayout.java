package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.google.android.material.tabs.TabLayout;

/**
 * The gift panel's tabs (gifts, backpack): Material's TabLayout, the selected tab underlined and
 * written in the SDK's theme colour.
 */
public class LiveUIBaseGiftTabLayout extends TabLayout {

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
