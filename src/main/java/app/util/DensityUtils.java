/*
 * Converts between dp, sp and pixels with the display metrics of the given context, and reads
 * dimension and colour resources; a null context falls back to the system resources. Each alias
 * method passes straight to one conversion.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

/** Unit conversions (dp/sp to pixels) and resource look-ups. */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        // Resources.getSystem() still gives a density when the context is null, but it has no
        // app-specific configuration.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    /** dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds a positive result to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 is 28.0, so 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) { return dp2px(context, dp); }
    public static int dipToPx(Context context, float dp) { return dp2px(context, dp); }
    public static int dip2px(Context context, float dp) { return dp2px(context, dp); }
    public static int toPx(Context context, float dp) { return dp2px(context, dp); }
    public static int dp2pxInt(Context context, float dp) { return dp2px(context, dp); }

    /** pixels to dp, rounded. */
    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    /** sp to whole pixels, rounded. */
    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so sp sizes follow text scaling and
        // dp sizes do not.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int dimenToPixel(Context context, int dimenRes) { return getDimensionPixelSize(context, dimenRes); }
    public static int getDimenSize(Context context, int dimenRes) { return getDimensionPixelSize(context, dimenRes); }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
