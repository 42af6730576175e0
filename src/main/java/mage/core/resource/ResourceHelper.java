/*
 * Static, null-guarded wrappers over resource lookups: with a null context each returns 0, an
 * empty string or null; otherwise the id goes straight to ContextCompat, Context or
 * AnimationUtils.
 */
package mage.core.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

/**
 * Reads a page's resources by id (colours, strings, drawables, animations) the same way on every
 * Android version. A null context gives 0, "" or null instead of failing.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static int getColor(Context context, int colorResId) {
        if (context == null) {
            // 0 is also the ARGB value of fully transparent black, so a null context can't be told
            // apart from a transparent colour.
            return 0;
        }
        return ContextCompat.getColor(context, colorResId);
    }

    public static String getString(Context context, int stringResId) {
        if (context == null) {
            return "";
        }
        return context.getString(stringResId);
    }

    public static String getString(Context context, int stringResId, Object... formatArgs) {
        if (context == null) {
            return "";
        }
        // The formatArgs are applied as format arguments to the string resource by
        // Context.getString.
        return context.getString(stringResId, formatArgs);
    }

    public static Drawable getDrawable(Context context, int drawableResId) {
        if (context == null) {
            return null;
        }
        return ContextCompat.getDrawable(context, drawableResId);
    }

    public static Animation loadAnimation(Context context, int animResId) {
        if (context == null) {
            return null;
        }
        return AnimationUtils.loadAnimation(context, animResId);
    }

    /**
     * Same as loadAnimation under another name; both give null for a null context.
     */
    public static Animation getAnimation(Context context, int animResId) {
        return loadAnimation(context, animResId);
    }
}
