package app.chat.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawables tinted to the chat theme's colour.
 */
public class ThemeDrawables {

    private ThemeDrawables() {
    }

    /** The drawable, as its own mutable copy tinted with the colour; null when it can't be loaded. */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color));
        return wrapped;
    }
}
