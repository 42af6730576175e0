package syvelio.mage.utils;

import android.content.Context;

/**
 * Checks on a Context before work is started from it.
 */
public class ContextUtils {

    /** True when the context is null or belongs to an Activity that is finishing or gone. */
    public static boolean isInvalid(Context context) {
        return ViewUtils.isInvalid(context);
    }
}
