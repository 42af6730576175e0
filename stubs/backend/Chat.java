package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Chat messages as the app's message parsers read them: the sync answer {"userInfo":[users],"msgList":{uid:[messages
 * with that user]}} (as FlowerMessageParser reads it; the CS parser of the same shape is not in the tree), each
 * message {msgId, sessionId, createTime, modifyTime ("yyyy-MM-dd HH:mm:ss"), messageType, fromUid, toUid, content,
 * status}.
 */
final class Chat {

    private Chat() {
    }

    static JSONObject messageJson(Store.Message m) throws JSONException {
        JSONObject o = HcApi.hcMessage(m);
        Store.User from = LocalBackend.store().user(m.from);
        o.put("msgType", m.type);
        o.put("sendTime", m.time);
        o.put("ext", m.extra == null ? "" : m.extra);
        if (CsApi.attachment(m) != null) o.put("attUrl", CsApi.attachment(m));
        if (from != null) {
            o.put("nickname", from.nickname());
            o.put("avatar", from.profile.optString("avatarUrl", ""));
            o.put("sex", from.sex());
        }
        return o;
    }

    /** A CS chat user (CSChatUser / FlowerUserJsonHelper fields). */
    static JSONObject user(Store.User u) throws JSONException {
        JSONObject o = HcApi.chatUser(u);
        o.put("nickname", u.nickname());
        o.put("sex", u.sex());
        o.put("platform", "hn");
        return o;
    }

    /** The sync answer for the user: messages grouped by the other party. */
    static JSONObject sync(String me, List<Store.Message> ms, int size) throws JSONException {
        JSONArray users = new JSONArray();
        JSONObject byUser = new JSONObject();
        JSONArray flat = new JSONArray();
        for (int i = 0; i < ms.size() && i < size; i++) {
            Store.Message m = ms.get(i);
            String other = m.from.equals(me) ? m.to : m.from;
            if (!byUser.has(other)) {
                byUser.put(other, new JSONArray());
                Store.User u = LocalBackend.store().user(other);
                if (u != null) users.put(user(u));
            }
            JSONObject j = messageJson(m);
            byUser.getJSONArray(other).put(j);
            flat.put(j);
        }
        return new JSONObject().put("userInfo", users).put("msgList", byUser).put("list", flat)
                .put("hasMore", ms.size() > size ? 1 : 0);
    }
}
