package app.ui.view;

import android.app.Activity;
import android.os.Build;

import app.ui.statusbar.StatusBarUtil;

/**
 * Gives a screen its system bar colours: the status bar the primary colour, the navigation bar the
 * secondary one.
 */
public class ViewHelper {

    private ViewHelper() {
    }

    public static void bind(Activity activity, int statusBarColor, int navigationBarColor) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        StatusBarUtil.setColor(activity, statusBarColor, 0);
        activity.getWindow().setNavigationBarColor(navigationBarColor);
    }
}
