/*
 * Converts dp to pixels by multiplying by display density, adding 0.5 and truncating to int.
 */
package app.dimen;

import android.content.Context;

public class DimenUtil {
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
