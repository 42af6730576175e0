/*
 * Loads a drawable resource and returns a tinted copy wrapped by DrawableCompat. The tint can come
 * from a colour int, a colour resource id or a full ColorStateList. Each method calls mutate on
 * the wrapped drawable, so the tint does not spread through the resource's shared state to other
 * uses of the same drawable.
 */
package app.util2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class TintUtil {
    public static Drawable tintWithColor(Context context, int drawableRes,
                                         @ColorInt int color) {
        Drawable originalDrawable = context.getResources().getDrawable(drawableRes);
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable).mutate();
        // ColorStateList.valueOf builds a list with one colour for every state, so the tint stays
        // the same when pressed or disabled.
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }

    public static Drawable tintWithColorRes(Context context, int drawableRes, int colorId) {
        Drawable originalDrawable = context.getResources().getDrawable(drawableRes);
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable).mutate();
        // colorId is a colour resource id and is resolved to an ARGB int before tinting.
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(context.getResources().getColor(colorId)));
        return wrappedDrawable;
    }

    public static Drawable tintWithColorStateList(Context context, int drawableRes,
                                                  ColorStateList colorStateList) {
        Drawable originalDrawable = context.getResources().getDrawable(drawableRes);
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable).mutate();
        // Here the tint follows whatever colours the given list maps to each drawable state.
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        return wrappedDrawable;
    }
}
