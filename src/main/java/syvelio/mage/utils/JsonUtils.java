package syvelio.mage.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON reads (app.util.JsonUtils) plus the forms some callers use: getJSONObject /
 * getJSONArray (object, field), getStringOrDefault, has, hasArray, isJson. A missing field or a
 * null object gives the default (0, "", null; an empty array for getJSONArray).
 */
public class JsonUtils extends app.util.JsonUtils
{
    protected JsonUtils()
    {
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String fieldName)
    {
        return jsonObject == null ? null : jsonObject.optJSONObject(fieldName);
    }

    /** The field's array; an empty array when it is missing (callers loop over it unchecked). */
    public static JSONArray getJSONArray(JSONObject jsonObject, String fieldName)
    {
        JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray(fieldName);
        return array == null ? new JSONArray() : array;
    }

    /** The field's text, or the default when the field is missing or null. */
    public static String getStringOrDefault(String key, JSONObject jsonObject, String defaultValue)
    {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key))
            return defaultValue;
        return jsonObject.optString(key, defaultValue);
    }

    public static boolean has(String key, JSONObject jsonObject)
    {
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

    public static boolean has(JSONObject jsonObject, String key)
    {
        return has(key, jsonObject);
    }

    public static boolean hasArray(JSONObject jsonObject, String key)
    {
        return jsonObject != null && jsonObject.optJSONArray(key) != null;
    }

    /** True when the text is a JSON object or array. */
    public static boolean isJson(String text)
    {
        if (text == null)
            return false;
        String t = text.trim();
        try
        {
            if (t.startsWith("{"))
            {
                new JSONObject(t);
                return true;
            }
            if (t.startsWith("["))
            {
                new JSONArray(t);
                return true;
            }
        }
        catch (Exception ignored)
        {
        }
        return false;
    }
}
