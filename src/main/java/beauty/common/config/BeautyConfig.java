package beauty.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvaza.beauty.ui.config.BeautyDefaults;

import syvelio.framework.MageApplication;

/**
 * The beauty settings the user chose in the beauty panel, as the panel keeps them (preferences
 * "liveParams"): beauty is on once a skin grade other than 0 is chosen, the skin level is the
 * chosen grade's strength, and the filter is the index in the panel's filter list.
 */
public class BeautyConfig {

    private static SharedPreferences getPreferences() {
        if (MageApplication.appContext == null) {
            return null;
        }
        return MageApplication.appContext.getSharedPreferences("liveParams", Context.MODE_PRIVATE);
    }

    public static boolean isBeautyEnabled() {
        SharedPreferences preferences = getPreferences();
        int grade = preferences == null ? BeautyDefaults.getDefaultSkinLevel()
                : preferences.getInt("BeautySkinGrade", BeautyDefaults.getDefaultSkinLevel());
        return grade != 0;
    }

    public static float getSkinLevel() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return BeautyDefaults.getDefaultSkinPercent();
        }
        return preferences.getFloat("BeautySkinGradePercent", BeautyDefaults.getDefaultSkinPercent());
    }

    public static int getFilterIndex() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return BeautyDefaults.getDefaultFilterIndex();
        }
        return preferences.getInt("BeautyFilterType", BeautyDefaults.getDefaultFilterIndex());
    }
}
