/*
 * Reads extras from an Intent's bundle by key and converts them leniently to the requested type.
 * Every reader goes through get, which yields null for a null intent, a null key, a missing bundle
 * or a missing key. Each reader then turns null, or a value of an unsuitable type, into its
 * default.
 */
package app.jump;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/** Null-safe reads of a page's intent extras (a missing intent or extra gives the default). */
public final class IntentExtras {

    private IntentExtras() {
    }

    private static Object get(String key, Intent intent) {
        if (intent == null || key == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        return extras != null ? extras.get(key) : null;
    }

    /** The extra as text ("" when missing; numbers are given as text). */
    public static String getString(String key, Intent intent) {
        Object v = get(key, intent);
        // Any stored value is turned into text, e.g. an int 5 gives "5"; a null value gives "",
        // the same as a missing key.
        return v != null ? String.valueOf(v) : "";
    }

    public static String getStringExtra(String key, Intent intent) {
        return getString(key, intent);
    }

    public static int getIntOrDefault(String key, Intent intent, int defaultValue) {
        Object v = get(key, intent);
        // Numbers are narrowed with intValue, e.g. a double 3.9 gives 3; text is trimmed and then
        // parsed, so " 42 " gives 42 and "abc" gives the default.
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getInt(String key, Intent intent) {
        return getIntOrDefault(key, intent, 0);
    }

    public static int getInt(String key, Intent intent, int defaultValue) {
        return getIntOrDefault(key, intent, defaultValue);
    }

    public static int getIntExtra(String key, Intent intent) {
        return getInt(key, intent);
    }

    public static long getLong(String key, Intent intent) {
        Object v = get(key, intent);
        // Same conversions as getIntOrDefault, with a fixed default of 0.
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException ignored) {
                return 0L;
            }
        }
        return 0L;
    }

    public static boolean getBoolean(String key, Intent intent, boolean defaultValue) {
        Object v = get(key, intent);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            // Text goes through Boolean.parseBoolean, so "TRUE" gives true, but any other text,
            // such as "yes", gives false rather than the default.
            return Boolean.parseBoolean((String) v);
        }
        return defaultValue;
    }

    /** A list extra (Serializable or Parcelable list), or null. */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getList(String key, Intent intent) {
        Object v = get(key, intent);
        // Only the outer type is checked, not the elements, so a wrong T shows up as a
        // ClassCastException only when an element is used.
        return v instanceof ArrayList ? (ArrayList<T>) v : null;
    }

    public static ArrayList<String> getStringArrayList(String key, Intent intent) {
        return getList(key, intent);
    }

    public static Serializable getSerializable(String key, Intent intent) {
        Object v = get(key, intent);
        // Any Serializable value qualifies, including a String or a boxed number.
        return v instanceof Serializable ? (Serializable) v : null;
    }
}
