/*
 * Remembers whether the heart-beat value rule dialog has been shown, in private SharedPreferences,
 * with a static flag used when no application instance is available.
 */
package com.cyvaza.courtship.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvaza.courtship.lib.framework.CSFApplication;

/**
 * 描述：心动值规则弹框是否已展示过（只展示一次，记在本地）。
 */
public class HeartBeatUtils {

    private static final String PREFS = "cs_heart_beat";

    private static final String KEY_RULE_SHOWN = "rule_dialog_shown";

    private static boolean ruleShownInMemory;

    public static boolean isRuleDialogShown() {
        SharedPreferences sp = prefs();
        return sp == null ? ruleShownInMemory : sp.getBoolean(KEY_RULE_SHOWN, false);
    }

    public static void setRuleDialogShown(boolean shown) {
        // The memory flag is set too, so the answer holds even if preferences cannot be opened;
        // apply() writes to disk in the background.
        ruleShownInMemory = shown;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(KEY_RULE_SHOWN, shown).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = CSFApplication.getInstance();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
