/*
 * Converts dp to pixels for the context's display, rounding by adding 0.5 before truncating; for
 * example, 3dp at density 1.5 is 4.5, and adding 0.5 gives 5.
 */
package app.util2;

import android.content.Context;

public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        float fraction = 0.5f;
        return (int) (dp * density + fraction);
    }
}
