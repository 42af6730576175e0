/*
 * Recolors views whose background is a GradientDrawable, using either the LiveUiSdk color
 * manager's theme colors or colors the caller passes in, and also tints drawables. Each view
 * method returns silently when the view is null, has no background, or its background is not a
 * GradientDrawable. The background is changed in place. Gradient methods set orientation and two
 * colors; stroke methods draw a 1dp border. Some methods also set the text color when the view is
 * a TextView. Theme colors are read from the color manager on each call, so a theme change shows
 * at the next call.
 */
package app.ui.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.DensityUtils;
import live.ui.LiveUiSdk;

/**
 * @desc: 控件下所有的样式
 */
public class ViewStyler {

    /**
     * 改变Drawable 下的颜色，不需要对png 图标分别换颜色
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // Null goes back as null, so callers can pass an optional drawable.
        if (drawable == null) {
            return drawable;
        }
        // Wrapping and mutating keep the tint on this instance instead of every user of the same
        // drawable state. The caller must use the returned drawable, not the original.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        // A single-color list, so the tint is the same in every view state.
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }

    /**
     * 应用SDK当前主题颜色，设置渐变背景，默认从左往右
     */
    public static void applyPrimaryGradient(View view) {
        // LEFT_RIGHT puts the start color on the left edge.
        applyPrimaryGradientWithOrientation(view, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * 应用SDK当前主题颜色，设置渐变背景。
     */
    public static void applyPrimaryGradientWithOrientation(View view, GradientDrawable.Orientation orientation) {
        if (view == null) {// 检验是否为空
            return;
        }
        if (view.getBackground() == null) {// 检验是否背景图片为空
            return;
        }
        if (view.getBackground() instanceof GradientDrawable) {// 检验是否渐变色图片
            // The start and end colors of the theme's filled button.
            int[] colors = new int[]{LiveUiSdk.getInstance().getColorManager().getLiveFillButtonStartColor(), LiveUiSdk.getInstance().getColorManager().getLiveFillButtonEndColor()};
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            gradientDrawable.setOrientation(orientation);
            // setColors replaces any solid fill the background had with the gradient.
            gradientDrawable.setColors(colors);

            // 文字颜色也会换掉
            if (view instanceof TextView || view instanceof Button) {
                ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveFillButtonWordColor());
            }
        }
    }


    /**
     * 应用给定的颜色进行渐变
     *
     * @param view
     * @param startColor
     * @param endColor
     */
    public static void applyGradientColors(View view, GradientDrawable.Orientation orientation, int startColor, int endColor) {
        // The same checks and text-color rule as the primary gradient; only the gradient colors
        // come from the arguments.
        if (view == null) {// 检验是否为空
            return;
        }
        if (view.getBackground() == null) {// 检验是否背景图片为空
            return;
        }
        if (view.getBackground() instanceof GradientDrawable) {// 检验是否渐变色图片
            int[] colors = new int[]{startColor, endColor};
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            gradientDrawable.setOrientation(orientation);
            // The text color below still comes from the theme, not from startColor or endColor.
            gradientDrawable.setColors(colors);

            // 文字颜色也会换掉
            if (view instanceof TextView || view instanceof Button) {
                ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveFillButtonWordColor());
            }
        }
    }


    /**
     * 应用SDK当前主题颜色，设置渐变背景，默认从左往右
     */
    public static void applyAccentGradient(View view) {
        // The accent variant of applyPrimaryGradient, also defaulting to left-to-right.
        applyAccentGradientWithOrientation(view, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * 应用SDK当前主题颜色，设置渐变背景。
     */
    public static void applyAccentGradientWithOrientation(View view, GradientDrawable.Orientation orientation) {
        if (view == null) {
            return;
        }
        if (view.getBackground() == null) {
            return;
        }
        if (view.getBackground() instanceof GradientDrawable) {
            // The "ForOperation" color pair, with its own word color below.
            int[] colors = new int[]{LiveUiSdk.getInstance().getColorManager().getLiveFillButtonStartColorForOperation(), LiveUiSdk.getInstance().getColorManager().getLiveFillButtonEndColorForOperation()};
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            gradientDrawable.setOrientation(orientation);
            gradientDrawable.setColors(colors);

            if (view instanceof TextView || view instanceof Button) {
                ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveFillButtonWordColorForOperation());
            }
        }
    }

    /**
     * 应用给定的颜色设置边框颜色和填充颜色
     *
     * @param view
     * @param context
     * @param strokeColor
     * @param fillColor
     */
    public static void applyStrokeAndFill(View view, Context context, @ColorInt int strokeColor, @ColorInt int fillColor) {
        if (view == null) {
            return;
        }
        if (view.getBackground() == null) {
            return;
        }
        if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            // The stroke is 1dp converted to pixels for this context; setColor then replaces any
            // gradient with a solid fill.
            gradientDrawable.setStroke(DensityUtils.dp2px(context, 1.0F), strokeColor);
            gradientDrawable.setColor(fillColor);
        }
    }

    /**
     * 应用SDK当前主题颜色来设置边框颜色和文字颜色
     *
     * @param view
     * @param context
     */
    public static void applyThemeStroke(View view, Context context) {
        if (view == null) {
            return;
        }
        if (view.getBackground() == null) {
            return;
        }
        if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            // Uses the stroke button's start color as the single border color; the fill is left as
            // it was.
            gradientDrawable.setStroke(DensityUtils.dp2px(context, 1.0F), LiveUiSdk.getInstance().getColorManager().getLiveStrokeButtonStartColor());
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveStrokeButtonWordColor());
            }
        }
    }

    /**
     * 应用给定的颜色来设置边框颜色
     *
     * @param view
     * @param context
     * @param strokeColor
     */
    public static void applyStroke(View view, Context context, @ColorInt int strokeColor) {
        if (view == null) {
            return;
        }
        if (view.getBackground() == null) {
            return;
        }
        if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            // Only the border changes; the fill and the text color are untouched.
            gradientDrawable.setStroke(DensityUtils.dp2px(context, 1.0F), strokeColor);
        }
    }

    /**
     * 应用给定的颜色来设置边框颜色，颜色小于0时使用主题颜色
     *
     * @param view
     * @param context
     * @param isUseTextColor
     * @param strokeColor
     */
    public static void applyStrokeWithTextColor(View view, Context context, boolean isUseTextColor, @ColorInt int strokeColor) {
        if (view == null) {
            return;
        }
        if (view.getBackground() == null) {
            return;
        }
        if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
            // A color int is negative whenever its alpha is 0x80 or more. Opaque red, 0xFFFF0000,
            // is -65536 and opaque white is -1, so such colors are replaced by the theme stroke
            // color here.
            if (strokeColor < 0) {
                strokeColor = LiveUiSdk.getInstance().getColorManager().getLiveStrokeButtonStartColor();
            }
            gradientDrawable.setStroke(DensityUtils.dp2px(context, 1.0F), strokeColor);
            // The theme text color is applied only when asked for and the view is a TextView.
            if (view instanceof TextView && isUseTextColor) {
                ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveStrokeButtonWordColor());
            }
        }
    }

}
