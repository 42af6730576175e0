package syvelio.mage.json;

import org.json.JSONObject;

/**
 * The JSON helpers under the name (syvelio.mage.json.JsonUtils) some callers import: the same as
 * syvelio.mage.utils.JsonUtils. Here the object may be null (Kotlin callers pass nullable objects):
 * a null object reads as an empty one.
 */
public class JsonUtils extends syvelio.mage.utils.JsonUtils
{
    protected JsonUtils()
    {
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String fieldName)
    {
        return syvelio.mage.utils.JsonUtils.getJsonObject(jsonObject == null ? new JSONObject() : jsonObject, fieldName);
    }

    public static String getString(String jsonKey, JSONObject jsonObject)
    {
        return syvelio.mage.utils.JsonUtils.getString(jsonKey, jsonObject == null ? new JSONObject() : jsonObject);
    }
}
