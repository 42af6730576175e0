/*
 * Stores app-wide settings as untyped key/value pairs. The typed getters convert whatever was put,
 * and they return the caller's default when the key is missing or mapped to null.
 */
package app.base.core.support.config;

import java.util.HashMap;
import java.util.Map;

/** Settings of the app that pages read (ABApplication.setAppConfig stores one): named values with defaults. */
public class AppConfig {

    private final Map<String, Object> values = new HashMap<>();

    public AppConfig put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key, String defaultValue) {
        Object v = values.get(key);
        return v != null ? String.valueOf(v) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object v = values.get(key);
        // A Boolean is returned as is; anything else is parsed from its string, so "TRUE" gives
        // true and "yes" gives false.
        return v instanceof Boolean ? (Boolean) v : v != null ? Boolean.parseBoolean(String.valueOf(v)) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object v = values.get(key);
        // A Number is truncated by intValue (3.9 gives 3); other values are parsed from their
        // string, and unparsable text such as "abc" falls back to the default.
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v != null ? Integer.parseInt(String.valueOf(v)) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * True even for a key mapped to null, which the getters treat as absent.
     */
    public boolean has(String key) {
        return values.containsKey(key);
    }
}
