package app.ui.system.bar;

import android.content.Context;

/**
 * Status bar facts.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Height of the status bar in pixels (the system dimen, else 24dp). */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
