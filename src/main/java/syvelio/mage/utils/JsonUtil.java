package syvelio.mage.utils;

import org.json.JSONObject;

/**
 * app.util.JsonUtils under the name some callers use: getString(key, json) gives the field as text, "" when absent.
 */
public final class JsonUtil
{
    private JsonUtil()
    {
    }

    public static String getString(String key, JSONObject json)
    {
        return app.util.JsonUtils.getString(key, json);
    }
}
