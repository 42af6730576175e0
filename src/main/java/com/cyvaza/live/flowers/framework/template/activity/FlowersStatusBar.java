package com.cyvaza.live.flowers.framework.template.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import syvelio.framework.statusbar.StatusBarHelper;

/**
 * The flowers pages' status bar: a coloured bar with dark icons on light colours, or a
 * transparent bar over the page (the profile pages).
 */
public final class FlowersStatusBar {

    private FlowersStatusBar() {
    }

    /** The pages' usual bar: white with dark icons, until setColor changes it. */
    public static void init(Activity activity) {
        setColor(activity, Color.WHITE);
    }

    /** Colours the bar; icons turn dark on a light colour, light on a dark one. */
    public static void setColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        StatusBarHelper.setColor(activity, color, 0);
        StatusBarHelper.setDarkContent(activity, isLight(color));
    }

    /** Dark icons, for a page whose top is light. */
    public static void applyDarkContent(Activity activity) {
        StatusBarHelper.setDarkContent(activity, true);
    }

    /** A transparent bar with the page drawn under it. */
    public static void applyTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private static boolean isLight(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 160;
    }
}
