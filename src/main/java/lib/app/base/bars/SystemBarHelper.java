package lib.app.base.bars;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * The navigation bar of a page: its colour, its button colour and immersive (hidden) mode.
 */
public final class SystemBarHelper
{
    private SystemBarHelper()
    {
    }

    private static View decor(Activity activity)
    {
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /** White navigation buttons (for dark navigation bars). */
    public static void setWhiteText(Activity activity)
    {
        View decor = decor(activity);
        if (decor == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /** Immersive: the navigation bar hides and comes back on a swipe. */
    public static void setImmersive(Activity activity, boolean immersive)
    {
        View decor = decor(activity);
        if (decor == null)
            return;
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(immersive ? flags | hide : flags & ~hide);
    }

    public static void setColor(Activity activity, int color)
    {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        Window window = activity.getWindow();
        window.setNavigationBarColor(color);
    }

    /**
     * @param alpha opacity of the colour, 0 (clear) to 1 (solid)
     */
    public static void setColorAlpha(Activity activity, int color, float alpha)
    {
        float a = Math.max(0f, Math.min(1f, alpha));
        setColor(activity, Color.argb((int) (a * 255 + 0.5f), Color.red(color), Color.green(color), Color.blue(color)));
    }
}
