package syvelio.mage.k;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON reading helpers (the app's event and bean classes call them):
 * getString(key, json) a string, getInt(key, json) an int, getJSONObject(json, key) an object,
 * getJSONArray(json, key) an array.
 * A missing key or a null object gives "", 0, or null, never an exception.
 */
public class JsonFields {

    /** The string under key, or "" when absent or null. */
    public static String getString(String key, JSONObject json) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /** The int under key (numbers in strings are read too), or 0. */
    public static int getInt(String key, JSONObject json) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return 0;
        }
        return json.optInt(key, 0);
    }

    /** The object under key, or null. */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /** The array under key, or null. */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }
}
