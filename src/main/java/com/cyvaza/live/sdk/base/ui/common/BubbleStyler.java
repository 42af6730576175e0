package com.cyvaza.live.sdk.base.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Paints the live SDK's buttons, bubbles and panels: rounded backgrounds in the SDK's theme colours
 * (LiveSdkManager) or in the colours given.
 */
public final class BubbleStyler {

    /** Corner radius of buttons and bubbles, in dp. */
    private static final float RADIUS_DP = 20f;

    private BubbleStyler() {
    }

    /* ---------- theme-coloured buttons ---------- */

    /** Theme gradient (start to end colour) with round corners. */
    public static void apply(View view) {
        applyStyle(view);
    }

    public static void applyStyle(View view) {
        if (view == null) {
            return;
        }
        LiveSdkManager sdk = LiveSdkManager.getInstance();
        setGradientBackground(view, GradientDrawable.Orientation.LEFT_RIGHT, sdk.getThemeStartColor(), sdk.getThemeEndColor());
    }

    public static void applyStyle(View view, Context context) {
        applyStyle(view);
    }

    public static void setDefaultBackground(View view) {
        applyStyle(view);
    }

    public static void styleButton(View view) {
        applyStyle(view);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        }
    }

    /** The first (main) button of a pair: filled with the theme colour. */
    public static void styleFirstButton(View view) {
        styleButton(view);
    }

    /** The second button of a pair: theme-coloured outline and text on white. */
    public static void styleSecondButton(View view, Context context) {
        if (view == null) {
            return;
        }
        int theme = LiveSdkManager.getInstance().getThemeColor();
        GradientDrawable d = rounded(view.getContext());
        d.setColor(Color.WHITE);
        d.setStroke(dp(view.getContext(), 1), theme);
        view.setBackground(d);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(theme);
        }
    }

    public static void tintButton(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            tintDrawable(view.getBackground(), LiveSdkManager.getInstance().getThemeColor());
        } else {
            applyStyle(view);
        }
    }

    /** A checkable text: theme colour when checked, grey otherwise. */
    public static void tintChecked(TextView view, Context context) {
        if (view == null) {
            return;
        }
        int theme = LiveSdkManager.getInstance().getThemeColor();
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{theme, theme, Color.parseColor("#666666")});
        view.setTextColor(colors);
    }

    /* ---------- given colours ---------- */

    /**
     * Round background in a colour (a colour value or a colour resource id). With themed true the
     * theme colours are used instead.
     */
    public static void apply(View view, Context context, boolean themed, int color) {
        if (view == null) {
            return;
        }
        if (themed) {
            applyStyle(view);
            return;
        }
        Context c = context != null ? context : view.getContext();
        GradientDrawable d = rounded(c);
        d.setColor(resolveColor(c, color));
        view.setBackground(d);
    }

    public static void applyBackground(View view, Context context, boolean themed, int color) {
        apply(view, context, themed, color);
    }

    public static void applyStyle(View view, Context context, boolean themed, int color) {
        apply(view, context, themed, color);
    }

    /** Round background in one colour. */
    public static void applyStyle(View view, Context context, int color) {
        apply(view, context, false, color);
    }

    /** Round background in a gradient from the first to the second colour. */
    public static void applyStyle(View view, Context context, int startColor, int endColor) {
        setGradientBackground(view, GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor);
    }

    public static void applyBackground(View view, Context context, int startColor, int endColor) {
        setGradientBackground(view, GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor);
    }

    public static void applyStyle(View view, GradientDrawable.Orientation orientation, int startColor, int endColor) {
        setGradientBackground(view, orientation, startColor, endColor);
    }

    public static void setGradientBackground(View view, GradientDrawable.Orientation orientation, int startColor, int endColor) {
        if (view == null) {
            return;
        }
        GradientDrawable d = new GradientDrawable(orientation == null ? GradientDrawable.Orientation.LEFT_RIGHT : orientation,
                new int[]{startColor, endColor});
        d.setCornerRadius(dp(view.getContext(), RADIUS_DP));
        view.setBackground(d);
    }

    /** Colours an existing background (a shape gets the colour, any other drawable a tint). */
    public static void applyStyle(Drawable drawable, int color) {
        tintDrawable(drawable, color);
    }

    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        Drawable d = drawable.mutate();
        if (d instanceof GradientDrawable) {
            ((GradientDrawable) d).setColor(color);
        } else {
            d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /* ---------- helpers ---------- */

    private static GradientDrawable rounded(Context context) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(dp(context, RADIUS_DP));
        return d;
    }

    /** A colour resource id is read from the resources; any other value is a colour. */
    private static int resolveColor(Context context, int colorOrRes) {
        if (context != null && (colorOrRes >>> 24) >= 0x01 && (colorOrRes >>> 24) <= 0x7f) {
            try {
                Resources res = context.getResources();
                if ("color".equals(res.getResourceTypeName(colorOrRes))) {
                    return ContextCompat.getColor(context, colorOrRes);
                }
            } catch (Resources.NotFoundException ignored) {
                // not a resource: a colour value
            }
        }
        return colorOrRes;
    }

    private static int dp(Context context, float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        return Math.round(dp * density);
    }
}
