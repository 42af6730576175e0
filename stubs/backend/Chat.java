package backend;

import org.json.JSONException;
import org.json.JSONObject;

/** Chat messages as the app's message parsers read them. */
final class Chat {

    private Chat() {
    }

    static JSONObject messageJson(Store.Message m) throws JSONException {
        Store.User from = LocalBackend.store().user(m.from);
        JSONObject o = new JSONObject();
        o.put("msgId", String.valueOf(m.id));
        o.put("msgType", m.type);
        o.put("fromUid", m.from);
        o.put("toUid", m.to == null ? "" : m.to);
        if (m.groupId != null) o.put("groupId", m.groupId);
        o.put("content", m.content == null ? "" : m.content);
        o.put("extra", m.extra == null ? "" : m.extra);
        o.put("sendTime", m.time);
        o.put("modifyTime", m.time);
        if (from != null) {
            o.put("nickname", from.nickname());
            o.put("avatar", from.profile.optString("avatarUrl", ""));
            o.put("sex", from.sex());
        }
        return o;
    }
}
