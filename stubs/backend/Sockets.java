package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pushes of the long connection (the IM): what one user's action sends to the other users it names, as IM
 * custom messages {"msgType":N,...} from the system user (see {@link Im}). msgType numbers are those the app's
 * receivers listen for ("CSLiveEvent.N"; live rooms: LiveEvent.MSG_TYPE_*).
 */
final class Sockets {

    /** Sender of the system's own pushes. */
    static final String SYSTEM_UID = "1";

    /** CS events (as CSLiveEventDispatcher and the pages read them): 3002 a new summon in the women's order hall. */
    static final int CS_ORDER_HALL_REMOVE = 3003;
    static final int CS_ORDER_HALL_ADD = 3002;
    static final int CS_PETALS = 3006;
    static final int CS_DIAMONDS = 3007;
    static final int CS_SUMMON_OVER = 3008;
    static final int CS_SUMMON_USERS = 3009;

    private Sockets() {
    }

    static void start(Store store) {
    }

    static void stop() {
    }

    /** Sends an event to one user. */
    static void push(String uid, JSONObject event) {
        Im.sendC2C(SYSTEM_UID, uid, event.toString());
    }

    /** An event of a room goes to everyone in its IM group (the room id). */
    static void roomEvent(Store.Room room, String type, JSONObject body) {
        try {
            JSONObject e = new JSONObject(body.toString()).put("event", type).put("roomId", room.roomId)
                    .put("time", System.currentTimeMillis());
            Im.sendGroup(SYSTEM_UID, room.roomId, e.toString());
        } catch (JSONException ignored) {
        }
    }

    /** A live room event {msgType, roomId, uid, user/sUser/sender (LiveUser), ...} to the room's IM group. */
    static void liveEvent(Store.Room room, int msgType, Store.User from, JSONObject body) {
        liveEvent(room, msgType, from, body, from.uid);
    }

    /** liveEvent, told by imSender (the server's own account: the group's members and the user who acted hear it). */
    static void liveEvent(Store.Room room, int msgType, Store.User from, JSONObject body, String imSender) {
        try {
            JSONObject user = LiveApi.liveUser(from, null);
            JSONObject e = new JSONObject(body.toString()).put("msgType", msgType).put("roomId", room.roomId)
                    .put("uid", from.uid).put("user", user).put("sUser", user).put("sender", user)
                    // the HN live SDK's rooms take only the events of their own platform
                    .put("fromApp", "hnlive")
                    .put("serverTS", System.currentTimeMillis());
            Im.sendGroup(imSender, room.roomId, e.toString());
        } catch (JSONException ignored) {
        }
    }

    /** CS user info as CSImUserInfo reads it. */
    static JSONObject imUser(Store.User u) throws JSONException {
        JSONObject p = u.profile;
        return new JSONObject().put("userID", u.uid).put("userId", u.uid).put("nickname", u.nickname())
                .put("avatar", p.optString("avatarUrl", "")).put("age", p.optString("age", ""))
                .put("sex", u.sex()).put("area", p.optString("provinceName", "") + p.optString("cityName", ""))
                .put("loveTypeDetails", p.optString("loveTypeDetails", ""));
    }

    /** A summon as CSImCallInfo reads it. */
    static JSONObject callInfo(Store.Summon s, boolean free) throws JSONException {
        Store.User man = LocalBackend.store().user(s.uid);
        return new JSONObject().put("callID", String.valueOf(s.id)).put("content", s.text).put("free", free ? 1 : 0)
                .put("income", 0).put("orderTime", s.time).put("status", s.status)
                .put("userInfo", man == null ? new JSONObject() : imUser(man));
    }

    /** A new summon goes to the women (order hall); the man hears whom it reached. */
    static void summonPublished(Store.Summon s, boolean free) {
        Store store = LocalBackend.store();
        List<Store.User> women = new ArrayList<>();
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if ("f".equals(u.sex()) && !u.uid.equals(s.uid) && !u.blacklist.contains(s.uid)) women.add(u);
            }
        }
        try {
            JSONObject hall = new JSONObject().put("msgType", CS_ORDER_HALL_ADD).put("callInfo", callInfo(s, free));
            JSONArray users = new JSONArray();
            for (Store.User w : women) {
                push(w.uid, hall);
                users.put(imUser(w));
            }
            push(s.uid, new JSONObject().put("msgType", CS_SUMMON_USERS).put("callID", String.valueOf(s.id)).put("users", users));
        } catch (JSONException ignored) {
        }
    }

    /** A summon was answered or cancelled: it leaves the other women's halls, and the man's waiting ends. */
    static void summonClosed(Store.Summon s, String answeredBy) {
        Store store = LocalBackend.store();
        List<String> women = new ArrayList<>();
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if ("f".equals(u.sex()) && !u.uid.equals(answeredBy)) women.add(u.uid);
            }
        }
        try {
            JSONObject remove = new JSONObject().put("msgType", CS_ORDER_HALL_REMOVE).put("callInfo", callInfo(s, false));
            for (String w : women) push(w, remove);
            if (answeredBy != null) {
                push(s.uid, new JSONObject().put("msgType", CS_SUMMON_OVER).put("callID", String.valueOf(s.id)));
            }
        } catch (JSONException ignored) {
        }
    }

    /** A user's diamonds or petals changed. */
    static void balanceChanged(Store.User u) {
        try {
            push(u.uid, new JSONObject().put("msgType", CS_DIAMONDS).put("value", u.balance).put("userInfo", imUser(u)));
            if ("f".equals(u.sex())) {
                push(u.uid, new JSONObject().put("msgType", CS_PETALS).put("value", u.petals).put("userInfo", imUser(u)));
            }
        } catch (JSONException ignored) {
        }
    }
}
