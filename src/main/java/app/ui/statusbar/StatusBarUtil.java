/*
 * setColor, on Lollipop and newer, lets the window draw the system bar backgrounds, clears
 * translucent status, then sets the status bar to the colour after darkening it by the given
 * alpha.
 */
package app.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * @param color      the bar colour
     * @param statusBarAlpha darkening over the colour, 0 (none) to 255 (black)
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Translucent status would otherwise keep the colour set next from showing.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    static int darken(int color, int alpha) {
        // Zero or a negative alpha returns the colour unchanged, its own alpha included.
        if (alpha <= 0) {
            return color;
        }
        // a is the share of each channel kept: alpha 51 gives 0.8, so red 200 becomes 160; alpha
        // 255 or above gives black. The result is always opaque.
        float a = 1 - Math.min(alpha, 255) / 255f;
        int r = (int) (Color.red(color) * a + 0.5);
        int g = (int) (Color.green(color) * a + 0.5);
        int b = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, r, g, b);
    }
}
