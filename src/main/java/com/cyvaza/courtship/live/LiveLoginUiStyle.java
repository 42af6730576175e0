/*
 * Fixed values only: white page and title bar, light mode on, and fixed parsed colors for text,
 * dividers and theme. Each getter returns a constant, and no state is kept.
 */
package com.cyvaza.courtship.live;

import android.graphics.Color;

/**
 * 描述：登录状态下直播 SDK 页面的风格（浅色页面、橙色主题），交给 LiveSdkManager.setUiStyle。
 */
public class LiveLoginUiStyle {

    public int getPageBackgroundColor() {
        return Color.WHITE;
    }

    public int getTitleBarColor() {
        return Color.WHITE;
    }

    public int getTextColor() {
        return Color.parseColor("#363839");
    }

    public int getDividerColor() {
        return Color.parseColor("#CCCCCC");
    }

    public int getThemeColor() {
        return Color.parseColor("#FC6E27");
    }

    public boolean isLightMode() {
        return true;
    }
}
