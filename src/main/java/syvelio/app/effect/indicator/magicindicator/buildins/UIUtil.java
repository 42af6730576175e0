/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package syvelio.app.effect.indicator.magicindicator.buildins;

import android.content.Context;

public final class UIUtil
{
    private UIUtil()
    {
    }

    public static int dip2px(Context context, double dpValue)
    {
        // Adding 0.5 before the int cast rounds non-negative results: 3 dp at density 2.75 gives
        // 8.25 + 0.5, so 8.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
