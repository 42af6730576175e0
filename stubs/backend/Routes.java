package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** An API as a table of paths to handlers, with the shared helpers of the APIs. */
abstract class Routes implements LocalBackend.Api {

    static final int NOT_FOUND = -404;
    static final int TOKEN_INVALID = -401;
    static final int FAIL = -1;

    interface H {
        Object run(Req r) throws JSONException;
    }

    private final Map<String, H> table = new HashMap<>();

    /** Registers a handler for a path (leading "/" optional). */
    void on(String path, H h) {
        table.put(path.startsWith("/") ? path : "/" + path, h);
    }

    @Override
    public Object handle(Req r) throws JSONException {
        H h = table.get(r.path);
        if (h == null) throw new Req.ApiError(NOT_FOUND, "接口不存在: " + r.path);
        return h.run(r);
    }

    static Store store() {
        return LocalBackend.store();
    }

    static Req.ApiError fail(String msg) {
        return new Req.ApiError(FAIL, msg);
    }

    /** The signed-in user of the request's token (params "token", "shortToken", "sToken"), else -401. */
    static Store.User me(Req r) {
        Store.User u = store().byToken(r.any("token", "shortToken", "sToken", "access_token"));
        if (u == null) throw new Req.ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        return u;
    }

    /** The signed-in user, or null when the request carries no valid token. */
    static Store.User meOrNull(Req r) {
        return store().byToken(r.any("token", "shortToken", "sToken", "access_token"));
    }

    /** An existing user named by one of the parameters, else an error. */
    static Store.User other(Req r, String... names) {
        String uid = r.any(names);
        if (uid == null) throw fail("缺少参数 " + names[0]);
        Store.User u = store().user(uid);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        return o;
    }

    static int fansOf(String uid) {
        int n = 0;
        synchronized (store()) {
            for (Store.User u : store().users.values()) if (u.follows.contains(uid)) n++;
        }
        return n;
    }

    /** Of the room ids given ("a,b,c"), those of rooms that are unknown or no longer live (the lists' periodic check). */
    static JSONArray closedRooms(String ids) {
        JSONArray closed = new JSONArray();
        if (ids == null) return closed;
        synchronized (store()) {
            for (String id : ids.split(",")) {
                String t = id.trim();
                if (t.isEmpty()) continue;
                Store.Room room = store().rooms.get(t);
                if (room == null || !room.live) closed.put(t);
            }
        }
        return closed;
    }

    /** A page of a JSON array: page from 1 (or 0), size items. */
    static JSONArray page(JSONArray all, int page, int size) {
        if (size <= 0) size = 20;
        if (page <= 0) page = 1;
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < all.length() && i < page * size; i++) out.put(all.opt(i));
        return out;
    }

    /** Rich-text spans as the app's text views read them: [{"span":0,"text":..,"type":1}]. */
    static JSONArray spans(String text) throws JSONException {
        return new JSONArray().put(obj("span", 0, "text", text, "type", 1));
    }

    /** The URL of an uploaded file, or "" for none. */
    static String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : LocalBackend.baseUrl() + "/files/" + name;
    }

    /** Keeps an uploaded file of the request (first file part) and returns its URL; null when there is none. */
    static String keepUpload(Req r) {
        for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
            String original = r.fileNames.get(e.getKey());
            String ext = original != null && original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
            String name = "f" + store().nextId() + ext.replaceAll("[^A-Za-z0-9.]", "");
            synchronized (store()) {
                store().files.put(name, e.getValue());
            }
            return fileUrl(name);
        }
        return null;
    }
}
