package syvelio.framework.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import app.ui.statusbar.StatusBarUtil;

/**
 * Colours a page's status bar and picks the colour of its icons and text.
 */
public final class StatusBarHelper
{
    /** Status bar style: light icons and text (for dark bars). */
    public static final int STYLE_LIGHT_CONTENT = 0;

    /** Status bar style: dark icons and text (for light bars). */
    public static final int STYLE_DARK_CONTENT = 1;

    private StatusBarHelper()
    {
    }

    /**
     * @param alpha darkening over the colour, 0 (none) to 255 (black)
     */
    public static void setColor(Activity activity, int color, int alpha)
    {
        StatusBarUtil.setColor(activity, color, alpha);
    }

    public static void setStatusBar(Activity activity, int color, int style)
    {
        setColor(activity, color, 0);
        setDarkContent(activity, style == STYLE_DARK_CONTENT);
    }

    public static void setDarkContent(Activity activity, boolean dark)
    {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
