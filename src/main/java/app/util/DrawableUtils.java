/*
 * Loads a drawable resource and returns it tinted, taking the tint as a color int, a color
 * resource or a full ColorStateList. Each method wraps the drawable with DrawableCompat and calls
 * mutate() before tinting. That gives this instance its own state, so other drawables loaded from
 * the same resource are not tinted too.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {
  public static Drawable tintDrawable(Context context, int drawableRes, @ColorInt int color) {
    Drawable drawable = context.getResources().getDrawable(drawableRes);
    drawable = DrawableCompat.wrap(drawable);
    drawable = drawable.mutate();
    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
    return drawable;
  }

  public static Drawable tintDrawableByColorRes(Context context, int drawableRes, int colorRes) {
    Drawable drawable = context.getResources().getDrawable(drawableRes);
    drawable = DrawableCompat.wrap(drawable);
    drawable = drawable.mutate();
    // The color resource is resolved through the context's resources with no theme, then wrapped
    // in a single-color state list.
    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(context.getResources().getColor(colorRes)));
    return drawable;
  }

  public static Drawable tintDrawableWithStateList(Context context, int drawableRes, ColorStateList colorStateList) {
    Drawable drawable = context.getResources().getDrawable(drawableRes);
    drawable = DrawableCompat.wrap(drawable);
    drawable = drawable.mutate();
    DrawableCompat.setTintList(drawable, colorStateList);
    return drawable;
  }
}
