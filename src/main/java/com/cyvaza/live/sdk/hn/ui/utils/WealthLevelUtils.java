package com.cyvaza.live.sdk.hn.ui.utils;

import android.text.TextUtils;

import com.cyvaza.live.sdk.hn.ui.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The wealth-level badge before a name in the room chat: its text ("Lv.n") and background (blue
 * below level 10, purple from 10, red from 30, as LevelBadgeFactory colours them). No level (0 or
 * none) gives one entry with background 0, which the caller hides.
 */
public final class WealthLevelUtils {

    private WealthLevelUtils() {
    }

    public static Map<String, Integer> getLevelBadges(String wealthLevel) {
        Map<String, Integer> badges = new LinkedHashMap<>();
        int level = 0;
        if (!TextUtils.isEmpty(wealthLevel)) {
            try {
                level = Integer.parseInt(wealthLevel.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        if (level <= 0) {
            badges.put("", 0);
            return badges;
        }
        int bg = level >= 30 ? R.drawable.hn_live_wealth_level_bg_high
                : level >= 10 ? R.drawable.hn_live_wealth_level_bg_mid : R.drawable.hn_live_wealth_level_bg_low;
        badges.put("Lv." + level, bg);
        return badges;
    }
}
