package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The server's gift catalogue (its configuration), in the fields of the app's LiveRoomGiftBean. */
final class Gifts {

    /** {propId, name, price in diamonds}. */
    static final Object[][] CATALOG = {
            {"1001", "玫瑰", 1},
            {"1002", "爱心", 10},
            {"1003", "啤酒", 20},
            {"1004", "钻戒", 99},
            {"1005", "跑车", 520},
            {"1006", "城堡", 1314},
    };

    private Gifts() {
    }

    static JSONArray catalog() throws JSONException {
        JSONArray a = new JSONArray();
        for (Object[] g : CATALOG) a.put(json(g));
        return a;
    }

    static JSONObject json(Object[] g) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("propId", g[0]);
        o.put("propCode", g[0]);
        o.put("propName", g[1]);
        o.put("propPrice", g[2]);
        o.put("currencyType", 1);
        o.put("count", 1);
        o.put("iconUrl", "");
        o.put("propTag", "");
        o.put("propVga", "");
        o.put("isRedEnvelope", 0);
        o.put("isGuard", 0);
        o.put("useStatus", 0);
        o.put("bagType", 0);
        o.put("endTime", 0);
        return o;
    }

    /** The catalogue entry of a gift id, or null. */
    static Object[] find(String propId) {
        for (Object[] g : CATALOG) if (g[0].equals(propId)) return g;
        return null;
    }
}
