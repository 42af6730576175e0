package lib.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Window helpers of the pages.
 */
public final class ActivityUtil
{
    /** Dark navigation bar buttons (for a light bar). */
    public static final int NAVIGATION_BAR_STYLE_LIGHT = 1;

    /** Light navigation bar buttons (for a dark bar). */
    public static final int NAVIGATION_BAR_STYLE_DARK = 0;

    private ActivityUtil()
    {
    }

    /**
     * Colours the navigation bar (API 21 and up) and, on API 26 and up, gives it dark buttons when style is
     * NAVIGATION_BAR_STYLE_LIGHT, light ones otherwise.
     */
    public static void setNavigationBarColor(Activity activity, int color, int style)
    {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        activity.getWindow().setNavigationBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (style == NAVIGATION_BAR_STYLE_LIGHT)
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            else
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
