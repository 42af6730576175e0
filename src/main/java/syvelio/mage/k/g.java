package syvelio.mage.k;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON reading helpers under their short names (the app's event and bean classes call them so):
 * a(key, json) a string, b(key, json) an int, b(json, key) an object, c(json, key) an array.
 * A missing key or a null object gives "", 0, or null, never an exception.
 */
public class g {

    /** The string under key, or "" when absent or null. */
    public static String a(String key, JSONObject json) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /** The int under key (numbers in strings are read too), or 0. */
    public static int b(String key, JSONObject json) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return 0;
        }
        return json.optInt(key, 0);
    }

    /** The object under key, or null. */
    public static JSONObject b(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /** The array under key, or null. */
    public static JSONArray c(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }
}
