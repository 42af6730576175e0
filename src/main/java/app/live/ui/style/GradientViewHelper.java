/*
 * Recolors a view's GradientDrawable background and text, using colors from the LiveUiSdk color
 * manager or colors the caller passes. Fill methods set a two-color gradient with an orientation
 * and, for text views, a matching word color; stroke methods draw a 1 dp border and may set the
 * text color. Every method except tintDrawable returns without change unless the background is a
 * GradientDrawable, so views with other backgrounds keep their look. Theme colors are read from
 * the color manager on each call.
 */
package app.live.ui.style;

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
 * @describe 渐变色View的帮助类
 */

public class GradientViewHelper {
    /**
     * 对Drawable进行着色
     *
     * @param drawable
     * @param color
     * @return
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // A null drawable is returned as is.
        if (drawable == null) {
            return drawable;
        }
        // mutate() gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables sharing the same resource state.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        // ColorStateList.valueOf gives the same color for every state, so pressed or disabled
        // states are tinted alike.
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }

    /**
     * 应用默认渐变色[由左至右]
     *
     * @param view
     */
    public static void applyDefaultGradient(View view) {
        applyGradient(view, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * 应用渐变色-主题
     *
     * @param view
     */
    public static void applyGradient(View view, GradientDrawable.Orientation orientation) {
        // The instanceof test also rejects a missing background, so only GradientDrawable
        // backgrounds are changed.
        if (view == null || view.getBackground() == null || !(view.getBackground() instanceof GradientDrawable)) {
            return;
        }

        // Start and end colors become the gradient's two stops, laid out along the given
        // orientation.
        int[] gradientColors = new int[]{
                LiveUiSdk.getInstance().getColorManager().getLiveFillButtonStartColor(),
                LiveUiSdk.getInstance().getColorManager().getLiveFillButtonEndColor(),
        };

        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setColors(gradientColors);

        // Button extends TextView, so the cast holds for both; other views keep their text
        // untouched.
        if (view instanceof TextView || view instanceof Button) {
            ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveFillButtonWordColor());
        }
    }

    /**
     * 对View的Gradient(渐变色)背景进行着色
     *
     * @param view
     * @param startColor 渐变色开始色
     * @param endColor   渐变色结束色
     */
    public static void applyGradientColors(View view, GradientDrawable.Orientation orientation, int startColor, int endColor) {
        // Same as applyGradient, but the caller supplies both stops; the text color still comes
        // from the theme.
        if (view == null || view.getBackground() == null || !(view.getBackground() instanceof GradientDrawable)) {
            return;
        }

        int[] gradientColors = new int[]{
                startColor,
                endColor,
        };

        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setColors(gradientColors);

        if (view instanceof TextView || view instanceof Button) {
            ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveFillButtonWordColor());
        }
    }

    /**
     * 应用渐变色
     *
     * @param view
     */
    public static void applyDefaultTextGradient(View view) {
        // Defaults to left-to-right like applyDefaultGradient, but with the operation colors.
        applyTextGradient(view, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * 应用渐变色
     *
     * @param view
     * @param orientation
     */
    public static void applyTextGradient(View view, GradientDrawable.Orientation orientation) {
        if (view == null || view.getBackground() == null || !(view.getBackground() instanceof GradientDrawable)) {
            return;
        }
        // Uses the operation variants of the fill start, end and word colors instead of the plain
        // fill colors.
        int[] gradientColors = new int[]{
                LiveUiSdk.getInstance().getColorManager().getLiveFillButtonStartColorForOperation(),
                LiveUiSdk.getInstance().getColorManager().getLiveFillButtonEndColorForOperation(),
        };

        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setColors(gradientColors);

        if (view instanceof TextView || view instanceof Button) {
            ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveFillButtonWordColorForOperation());
        }
    }

    /**
     * 给View的描边以及背景色设置颜色
     *
     * @param view
     * @param context
     * @param color   描边的颜色
     * @param colorBg 背景颜色
     */
    public static void applyStrokeAndColor(View view, Context context, int color, int colorBg) {
        if (view == null || view.getBackground() == null || !(view.getBackground() instanceof GradientDrawable)) {
            return;
        }

        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        // Stroke width is 1 dp converted to pixels; setColor then replaces any gradient colors
        // with the single fill color.
        gradientDrawable.setStroke(DensityUtils.dpToPx(context, 1.0F), color);
        gradientDrawable.setColor(colorBg);

    }

    /**
     * 应用描边和主题色[统一主题]
     *
     * @param view
     * @param context
     */
    public static void applyThemeStroke(View view, Context context) {
        if (view == null || view.getBackground() == null || !(view.getBackground() instanceof GradientDrawable)) {
            return;
        }

        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        // Only the stroke and text color change; the fill stays as it was.
        gradientDrawable.setStroke(DensityUtils.dpToPx(context, 1.0F), LiveUiSdk.getInstance().getColorManager().getLiveStrokeButtonStartColor());
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveStrokeButtonWordColor());
        }
    }

    /**
     * 应用指定的描边色
     *
     * @param view
     * @param context
     * @param strokeColor
     */
    public static void applyStroke(View view, Context context, int strokeColor) {
        if (view == null || view.getBackground() == null || !(view.getBackground() instanceof GradientDrawable)) {
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        // Changes just the stroke; fill and text are untouched.
        gradientDrawable.setStroke(DensityUtils.dpToPx(context, 1.0F), strokeColor);
    }

    /**
     * 对View的描边和文字进行着色
     *
     * @param view
     * @param context
     * @param colorText true时同时设置文字颜色
     * @param color     -1 自动使用主题色
     */
    public static void applyStrokeAndText(View view, Context context, boolean colorText, int color) {
        if (view == null || view.getBackground() == null || !(view.getBackground() instanceof GradientDrawable)) {
            return;
        }

        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        // -1 falls back to the theme stroke colour. Any other colour, opaque ones included (their
        // ints are negative, e.g. 0xFFFF0000 is -65536), is used as given.
        int strokeColor = color == -1 ? LiveUiSdk.getInstance().getColorManager().getLiveStrokeButtonStartColor() : color;
        gradientDrawable.setStroke(DensityUtils.dpToPx(context, 1.0F), strokeColor);
        // Text color is always the theme word color, whatever color is passed, and is applied only
        // when colorText is true.
        if (view instanceof TextView && colorText) {
            ((TextView) view).setTextColor(LiveUiSdk.getInstance().getColorManager().getLiveStrokeButtonWordColor());
        }
    }
}
