/*
 * Every badge is a rounded TextView built by createBadge, and the public methods only decide
 * whether the user qualifies and choose the text and fill color. Level strings go through
 * parseLevel first, so bad or empty input acts like level 0 and gives null or the plain bubble.
 * Several public methods only delegate to another, so a rule changed in the target changes each of
 * its aliases too.
 */
package com.cyvaza.live.sdk.hn.ui.level;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.live.sdk.hn.ui.R;

/**
 * The small badges shown before a user's name in the room chat and on entering: wealth level
 * ("Lv.n"), guard level ("守护n"), couple ("情侣") and FX member ("FX"). A badge is made only when
 * the user has it (level above 0, flag 1); otherwise the factory gives null and the caller adds
 * nothing. Also the chat bubble background that a guard level earns.
 */
public final class LevelBadgeFactory {

    /**
     * Fill colors of guard badges, chosen by level: 1 takes the first, 2 the second, and any level
     * of 3 or more the last.
     */
    private static final int[] GUARD_COLORS = {0xFFCD7F32, 0xFF8A8D93, 0xFFD4A017};

    private LevelBadgeFactory() {
    }

    /**
     * Returns 0 for null, empty or non-numeric text, and surrounding spaces are dropped, so " 12 "
     * gives 12. A negative number passes through, and the callers treat it like 0.
     */
    private static int parseLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return 0;
        }
        try {
            return Integer.parseInt(level.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------ wealth level

    public static View createWealthLevelView(Context context, String wealthLevel) {
        int level = parseLevel(wealthLevel);
        if (level <= 0) {
            return null;
        }
        // Three color bands: 1 to 9, 10 to 29, and 30 and up. For example, "15" gives "Lv.15" in
        // the middle color.
        return createBadge(context, "Lv." + level, level >= 30 ? 0xFFFF3359 : (level >= 10 ? 0xFF715AF5 : 0xFF5AC8FA));
    }

    public static View createWealthBadge(Context context, String wealthLevel) {
        return createWealthLevelView(context, wealthLevel);
    }

    public static View createLevelView(Context context, String wealthLevel) {
        return createWealthLevelView(context, wealthLevel);
    }

    // ------------------------------------------------------------ guard level

    public static View createGuardLevelView(Context context, String guardLevel) {
        int level = parseLevel(guardLevel);
        if (level <= 0) {
            return null;
        }
        // level is at least 1 here, so the index stays in range: level 2 uses index 1, and level 7
        // is capped to 3 and uses index 2.
        return createBadge(context, "守护" + level, GUARD_COLORS[Math.min(level, GUARD_COLORS.length) - 1]);
    }

    public static View createGuardBadge(Context context, String guardLevel) {
        return createGuardLevelView(context, guardLevel);
    }

    /** The chat bubble of a guard of that level (the plain bubble for no guard). */
    public static int getGuardBackgroundRes(String guardLevel) {
        int level = parseLevel(guardLevel);
        if (level <= 0) {
            return R.drawable.hn_live_chat_bubble_normal;
        }
        if (level == 1) {
            return R.drawable.hn_live_chat_bubble_guard_1;
        }
        if (level == 2) {
            return R.drawable.hn_live_chat_bubble_guard_2;
        }
        // Level 3 and any higher level share the top bubble.
        return R.drawable.hn_live_chat_bubble_guard_3;
    }

    public static int getChatBackgroundRes(String guardLevel) {
        return getGuardBackgroundRes(guardLevel);
    }

    // ------------------------------------------------------------ couple / FX

    public static View createCouplesView(Context context, int couplesType, int has) {
        if (has != 1) {
            return null;
        }
        // couplesType 2 gives the other label, and every other type, including 0, gives "情侣".
        return createBadge(context, couplesType == 2 ? "挚爱" : "情侣", 0xFFFF6FA5);
    }

    public static View createCouplesLevelView(Context context, int couplesType, int has) {
        return createCouplesView(context, couplesType, has);
    }

    public static View createFxBadge(Context context, int has) {
        if (has != 1) {
            return null;
        }
        return createBadge(context, "FX", 0xFFFFB300);
    }

    /**
     * This has the same name as the wealth alias, but the int overload builds the FX badge, so the
     * argument type decides which badge a call gets.
     */
    public static View createLevelView(Context context, int fxHas) {
        return createFxBadge(context, fxHas);
    }

    private static View createBadge(Context context, String text, int color) {
        TextView badge = new TextView(context);
        badge.setText(text);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        // The badge gets 4dp padding at the sides and 1dp at top and bottom around 10sp text, with
        // 8dp corners.
        int h = dp(context, 4);
        int v = dp(context, 1);
        badge.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(context, 8));
        badge.setBackground(background);
        return badge;
    }

    private static int dp(Context context, int dp) {
        // Converts dp to whole pixels by the screen density, rounded to the nearest; at density
        // 2.75, 4dp becomes 11px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
