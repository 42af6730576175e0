// Stand-in for ShareInstall's SharedPreferences helper (com.sh.sdk.shareinstall.business.utils.SpUtils): values are
// kept in SharedPreferences, in the SDK's default store (PreferenceKeys.DEFAULT_SP) or in the named one.
package com.sh.sdk.shareinstall.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.sdk.shareinstall.config.prefs.PreferenceKeys;

public class SpUtils {
    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        put(context, PreferenceKeys.DEFAULT_SP, key, value);
    }

    public static void put(Context context, String spName, String key, Object value) {
        SharedPreferences.Editor e = sp(context, spName).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else if (value == null) e.remove(key);
        else e.putString(key, value.toString());
        e.apply();
    }

    public static String get(Context context, String key, String def) {
        return get(context, PreferenceKeys.DEFAULT_SP, key, def);
    }

    public static boolean get(Context context, String key, boolean def) {
        return get(context, PreferenceKeys.DEFAULT_SP, key, def);
    }

    public static long get(Context context, String key, long def) {
        return get(context, PreferenceKeys.DEFAULT_SP, key, def);
    }

    public static String get(Context context, String spName, String key, String def) {
        return sp(context, spName).getString(key, def);
    }

    public static boolean get(Context context, String spName, String key, boolean def) {
        return sp(context, spName).getBoolean(key, def);
    }

    public static long get(Context context, String spName, String key, long def) {
        return sp(context, spName).getLong(key, def);
    }

    public static boolean contains(Context context, String key) {
        return contains(context, PreferenceKeys.DEFAULT_SP, key);
    }

    public static boolean contains(Context context, String spName, String key) {
        return sp(context, spName).contains(key);
    }
}
