/*
 * Lookup helpers over org.json objects that return defaults instead of throwing. The typed getters
 * check the key through containsKey and then call the matching opt accessor. The array and object
 * getters return a new empty container when the parent or the field is missing or the value has
 * the wrong shape. The isJson checks try a parse and count only JSONException as a mismatch.
 * getString also maps blank or "null" text to an empty string through StringUtils.isEmptyOrNull.
 */
package app.util;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
  public static boolean getBoolean(@NonNull String jsonKey, @NonNull JSONObject jsonObject) {
    return getBoolean(jsonKey, jsonObject, false);
  }

  public static boolean getBoolean(@NonNull String jsonKey, @NonNull JSONObject jsonObject, boolean defaultValue) {
    // A null object or missing key returns the default directly. A present value that can't be
    // read as a boolean also gets the default, from optBoolean, which accepts "true" and "false"
    // strings in any case.
    if (!containsKey(jsonKey, jsonObject)) {
      return defaultValue;
    }
    return jsonObject.optBoolean(jsonKey, defaultValue);
  }

  public static int getInt(@NonNull String jsonKey, @NonNull JSONObject jsonObject) {
    return getInt(jsonKey, jsonObject, 0);
  }

  public static int getInt(@NonNull String jsonKey, @NonNull JSONObject jsonObject, int defaultValue) {
    if (!containsKey(jsonKey, jsonObject)) {
      return defaultValue;
    }
    // optInt coerces numbers and numeric strings, so 3.9 gives 3 and "12" gives 12. Other values
    // give the default.
    return jsonObject.optInt(jsonKey, defaultValue);
  }

  public static JSONArray getJsonArray(@NonNull JSONObject jsonObject, @NonNull String fieldName) {
    if (jsonObject == null) {
      return new JSONArray();
    }

    if (!jsonObject.has(fieldName)) {
      return new JSONArray();
    }

    // The field's value is turned into text and reparsed to confirm it is an array before
    // optJSONArray is called.
    if (isJsonArray(jsonObject.optString(fieldName))) {
      return jsonObject.optJSONArray(fieldName);
    } else {
      return new JSONArray();
    }
  }

  /** Same as getJsonArray: an empty array when the object or the field is missing. */
  public static JSONArray getJSONArray(JSONObject jsonObject, String fieldName) {
    return getJsonArray(jsonObject, fieldName);
  }

  /** Same as getJsonObject: an empty object when the object or the field is missing. */
  public static JSONObject getJSONObject(JSONObject jsonObject, String fieldName) {
    return getJsonObject(jsonObject, fieldName);
  }

  /** The text of {"key": value}; "{}" when the value can't be put. */
  public static String toJsonString(String key, Object value) {
    JSONObject jsonObject = new JSONObject();
    try {
      // Putting a null value removes the key and leaves "{}". A non-finite number makes put throw
      // JSONException, which is caught here.
      jsonObject.put(key, value);
    } catch (org.json.JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  public static JSONObject getJsonObject(@NonNull JSONObject jsonObject, @NonNull String fieldName) {
    if (jsonObject == null) {
      return new JSONObject();
    }

    if (!jsonObject.has(fieldName)) {
      return new JSONObject();
    }

    // The value is reparsed the same way as in getJsonArray, here to confirm an object.
    if (isJsonObject(jsonObject.optString(fieldName))) {
      return jsonObject.optJSONObject(fieldName);
    } else {
      return new JSONObject();
    }
  }

  public static String[] getStringArray(String fieldName, JSONObject jsonObject) {
    // Unlike the other getters, this one calls has() on jsonObject directly, so jsonObject must
    // not be null.
    if (!jsonObject.has(fieldName)) {
      return new String[] {};
    }

    if (!isJsonArrayField(jsonObject, fieldName)) {
      return new String[] {};
    }

    String[] reValue = null;
    try {
      JSONArray jsonArray = jsonObject.getJSONArray(fieldName);
      reValue = new String[jsonArray.length()];
      for (int i = 0, count = reValue.length; i < count; i++) {
        reValue[i] = jsonArray.getString(i);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // reValue is null only when getJSONArray throws, so the caller never receives null.
    if (reValue == null) {
      reValue = new String[] {};
    }

    return reValue;
  }

  public static long getLong(@NonNull String jsonKey, @NonNull JSONObject jsonObject) {
    return getLong(jsonKey, jsonObject, 0);
  }

  public static long getLong(@NonNull String jsonKey, @NonNull JSONObject jsonObject, long defaultValue) {
    if (!containsKey(jsonKey, jsonObject)) {
      return defaultValue;
    }
    return jsonObject.optLong(jsonKey, defaultValue);
  }

  public static String getString(@NonNull String jsonKey, @NonNull JSONObject jsonObject) {
    return getString(jsonKey, jsonObject, "");
  }

  public static String getString(@NonNull String jsonKey, @NonNull JSONObject jsonObject, @NonNull String defaultValue) {
    if (!containsKey(jsonKey, jsonObject)) {
      return defaultValue;
    }
    // A missing key gives defaultValue, but a present value that is blank or "null" gives ""
    // rather than the default.
    String reValue = jsonObject.optString(jsonKey, defaultValue);
    return StringUtils.isEmptyOrNull(reValue) ? "" : reValue;
  }

  public static boolean isJsonArray(@NonNull String value) {
    try {
      new JSONArray(value);
    } catch (JSONException e) {
      return false;
    } catch (Throwable e) {
      // Only a JSONException counts as a mismatch.
    }
    return true;
  }

  public static boolean isJsonArrayField(@NonNull JSONObject jsonObject, @NonNull String fieldName) {
    try {
      // getJSONArray throws JSONException both when the field is absent and when it holds
      // something other than an array, so both cases return false.
      jsonObject.getJSONArray(fieldName);
    } catch (JSONException e) {
      return false;
    } catch (Throwable e) {
      // Only a JSONException counts as a mismatch.
    }
    return true;
  }

  public static boolean isJsonObject(@NonNull String value) {
    try {
      new JSONObject(value);
    } catch (JSONException e) {
      return false;
    } catch (Throwable e) {
      // Only a JSONException counts as a mismatch.
    }
    return true;
  }

  private static boolean containsKey(@NonNull String jsonKey, @NonNull JSONObject jsonObject) {
    if (jsonObject == null) {
      return false;
    }

    if (!jsonObject.has(jsonKey)) {
      return false;
    }
    return true;
  }
}
