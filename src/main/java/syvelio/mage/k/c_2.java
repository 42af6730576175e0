package syvelio.mage.k;

import android.content.Context;

/**
 * Density helper under its short name: a(context, dp) is dp in pixels (the same as
 * syvelio.mage.utils.DensityUtils.dp2px).
 */
public class c_2 {

    public static int a(Context context, float dp) {
        return syvelio.mage.utils.DensityUtils.dp2px(context, dp);
    }
}
