package syvelio.app.base.scheme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The schemes a web page opened by the app may jump to, handed over as a JSON array (of strings, or
 * of objects with a "scheme"). A browser fills it when it opens and clears it when it goes.
 */
public class SchemeListManager
{
    private static SchemeListManager instance;

    private final ArrayList<String> schemes = new ArrayList<>();

    private SchemeListManager()
    {
    }

    public static synchronized SchemeListManager getInstance()
    {
        if (instance == null)
            instance = new SchemeListManager();
        return instance;
    }

    /**
     * Replaces the list with the schemes of the JSON array given.
     */
    public synchronized void parseSchemeList(String json) throws JSONException
    {
        JSONArray array = new JSONArray(json);
        ArrayList<String> parsed = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
        {
            Object item = array.get(i);
            String scheme = item instanceof JSONObject ? ((JSONObject) item).optString("scheme") : String.valueOf(item);
            if (scheme != null && scheme.length() > 0)
                parsed.add(scheme);
        }
        schemes.clear();
        schemes.addAll(parsed);
    }

    public synchronized ArrayList<String> getSchemeList()
    {
        return new ArrayList<>(schemes);
    }

    /**
     * Whether the url begins with one of the schemes.
     */
    public synchronized boolean isAllowed(String url)
    {
        if (url == null)
            return false;
        for (String scheme : schemes)
        {
            if (url.startsWith(scheme))
                return true;
        }
        return false;
    }

    public synchronized void clear()
    {
        schemes.clear();
    }
}
