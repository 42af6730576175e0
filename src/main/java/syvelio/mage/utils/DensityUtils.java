/*
 * Every dp conversion rounds through dp2px, which scales by the display density and adds 0.5
 * before truncating; the other dp names only call it.
 */
package syvelio.mage.utils;

import android.content.Context;

/**
 * dp / sp to pixels with the screen's density, under all the names callers use.
 */
public class DensityUtils
{
    protected DensityUtils()
    {
    }

    public static float dpToPxFloat(Context context, float dp)
    {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp)
    {
        // Example: density 2.75 and 10 dp give 27.5; adding 0.5 gives 28.0, so the result is 28
        // px.
        return (int) (dpToPxFloat(context, dp) + 0.5f);
    }

    public static int dpToPx(Context context, float dp)
    {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp)
    {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp)
    {
        return dp2px(context, dp);
    }

    public static int dpToPxInt(Context context, float dp)
    {
        return dp2px(context, dp);
    }

    public static int dp2pxOnActivity(Context context, float dp)
    {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px)
    {
        // Inverse with the same rounding: 100 px at density 2.75 is 36.36, and adding 0.5
        // truncates to 36.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp)
    {
        // scaledDensity also folds in the user's font-size setting, so sp sizes grow with it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
