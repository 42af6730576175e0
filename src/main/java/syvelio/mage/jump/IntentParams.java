/*
 * Every getter goes through get, which gives null for a null intent, a null key or no extras. Each
 * typed getter then converts by the value's runtime type and falls back to the default when
 * nothing fits. Text is trimmed before parsing, and numbers are narrowed with the Number methods.
 */
package syvelio.mage.jump;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Reads the values a page was opened with (the intent extras a jump put), safely: a missing
 * intent or extra gives the default, and values put as text or as numbers are read either way.
 */
public final class IntentParams
{
    private IntentParams()
    {
    }

    private static Object get(String key, Intent intent)
    {
        if (intent == null || key == null)
            return null;
        Bundle extras = intent.getExtras();
        return extras == null ? null : extras.get(key);
    }

    /** The extra as text; "" when missing. */
    public static String getString(String key, Intent intent)
    {
        return getString(key, intent, "");
    }

    public static String getString(String key, Intent intent, String defaultValue)
    {
        Object v = get(key, intent);
        // Any non-null extra becomes text; for example, an Integer 5 gives "5".
        return v == null ? defaultValue : String.valueOf(v);
    }

    public static int getInt(String key, Intent intent)
    {
        return getInt(key, intent, 0);
    }

    public static int getInt(String key, Intent intent, int defaultValue)
    {
        Object v = get(key, intent);
        if (v instanceof Number)
            return ((Number) v).intValue();
        if (v instanceof String)
        {
            try
            {
                // " 42 " gives 42, while "4.2" or "" throw and give the default.
                return Integer.parseInt(((String) v).trim());
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long getLong(String key, Intent intent, long defaultValue)
    {
        Object v = get(key, intent);
        if (v instanceof Number)
            return ((Number) v).longValue();
        if (v instanceof String)
        {
            try
            {
                return Long.parseLong(((String) v).trim());
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, Intent intent)
    {
        return getBoolean(key, intent, false);
    }

    public static boolean getBoolean(String key, Intent intent, boolean defaultValue)
    {
        Object v = get(key, intent);
        if (v instanceof Boolean)
            return (Boolean) v;
        if (v instanceof String)
        {
            String s = ((String) v).trim();
            // Only true/false (any case) and 1/0 are read as text; other text such as "yes" gives
            // the default.
            if ("true".equalsIgnoreCase(s) || "1".equals(s))
                return true;
            if ("false".equalsIgnoreCase(s) || "0".equals(s))
                return false;
        }
        if (v instanceof Number)
            return ((Number) v).intValue() != 0;
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String> getStringArrayList(String key, Intent intent)
    {
        Object v = get(key, intent);
        // An ArrayList is returned as it is; its elements are not checked to be strings.
        if (v instanceof ArrayList)
            return (ArrayList<String>) v;
        if (v instanceof String[])
        {
            ArrayList<String> list = new ArrayList<>();
            for (String s : (String[]) v)
                list.add(s);
            return list;
        }
        // A missing extra or another type gives a new empty list, never null.
        return new ArrayList<>();
    }
}
