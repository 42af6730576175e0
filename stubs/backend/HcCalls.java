package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * HC-API and base-room requests of the props shop and backpack, the private chat call (apply, accept, refuse),
 * the call room's renewal and intimacy, the match's second confirmation, and the "recently met" call list.
 * Built from the {@link Store}'s state (balance, backpack, calls, gift records).
 */
final class HcCalls {

    private static final String P = "server-center/api-huacong/api/special/";

    /** The renewal offers a server keeps: renew_code -> {minutes, price in diamonds}. */
    static final Map<String, long[]> RENEWALS = new HashMap<>();

    static {
        RENEWALS.put("renew_10_min", new long[]{10, 100});
        RENEWALS.put("renew_30_min", new long[]{30, 300});
    }

    /** Private chat call invitations waiting for an answer: callee uid -> caller uids. */
    static final Map<String, Set<String>> invites = new HashMap<>();
    /** Match pairs awaiting both sides' confirmation: mateAffirmKey -> {uid a, uid b, "1" when a affirmed, "1" when b}. */
    static final Map<String, String[]> affirms = new LinkedHashMap<>();
    /** Intimacy claimed per call room and user ("roomId:uid"). */
    static final Set<String> claimed = new HashSet<>();
    /** When each user last cleared the "new callers" count (ms). */
    static final Map<String, Long> callsSeenAt = new HashMap<>();
    /** The one-time keys handed to the web pages (user uid or "" -> key). */
    static final Map<String, String> heavenKeys = new HashMap<>();

    private static final SecureRandom random = new SecureRandom();

    private HcCalls() {
    }

    static void register(HcApi api) {
        synchronized (Routes.store()) {
            invites.clear();
            affirms.clear();
            claimed.clear();
            callsSeenAt.clear();
            heavenKeys.clear();
        }
        // ---- the props shop (the gift catalogue) and the backpack ----
        api.on(P + "prop/list", r -> {
            Routes.me(r);
            JSONArray props = new JSONArray();
            for (Object[] g : Gifts.CATALOG) props.put(prop(g));
            return Routes.obj("props", props);
        });
        api.on(P + "prop/bagList", r -> Routes.obj("bags", bags(Routes.me(r))));
        api.on(P + "props/bagList", r -> Routes.obj("bags", bags(Routes.me(r))));
        // buying props for one or more users (toUid "11,12"): num of each to each, paid from the balance
        api.on(P + "prop/order", r -> {
            Store.User me = Routes.me(r);
            Object[] g = Gifts.find(r.need("propId"));
            if (g == null) throw Routes.fail("礼物不存在");
            int num = Math.max(1, r.getInt("num", 1));
            List<Store.User> to = new ArrayList<>();
            for (String uid : r.need("toUid").split(",")) {
                Store.User u = Routes.store().user(uid.trim());
                if (u == null) throw Routes.fail("用户不存在");
                if (u == me) throw Routes.fail("不能给自己送礼物");
                to.add(u);
            }
            long each = (long) (Integer) g[2] * num;
            synchronized (Routes.store()) {
                // too little balance: the app's top-up prompt (a go-link needs data in the error envelope, which
                // LocalBackend does not send, so the message goes as a plain failure)
                if (!Routes.store().pay(me, each * to.size())) {
                    // 111: the app follows the go link (its top-up layer)
                    throw new Req.ApiError(111, "余额不足，请充值", Routes.obj("go", "charge_layer_1000", "link", ""));
                }
                Store.Room room = Routes.store().rooms.get(r.get("roomId"));
                if (room != null) { // a live room's spending: its rank and the anchor's income
                    room.consume.merge(me.uid, each * to.size(), Long::sum);
                    room.income += each * to.size();
                }
                for (Store.User u : to) {
                    u.petals += each;
                    Routes.store().giftRecords.add(Routes.obj("from", me.uid, "to", u.uid, "roomId", r.get("roomId"),
                            "propId", g[0], "count", num, "cost", each, "time", System.currentTimeMillis()));
                }
            }
            Sockets.balanceChanged(me);
            return Routes.obj("propNum", num, "start", r.getInt("start", 0), "balance", me.balance);
        });
        // a one-time key for the about-us web page
        api.on(P + "current/getHeavenKey", r -> {
            Store.User me = Routes.meOrNull(r);
            byte[] b = new byte[12];
            random.nextBytes(b);
            StringBuilder key = new StringBuilder();
            for (byte x : b) key.append(String.format("%02x", x));
            synchronized (Routes.store()) {
                heavenKeys.put(me == null ? "" : me.uid, key.toString());
            }
            return Routes.obj("heavenKey", key.toString());
        });

        // ---- the private chat call: apply (caller), open (callee accepts: a call room), cancel (either refuses) ----
        api.on("server-center/base-room/api/call/chat/apply_call", r -> {
            Store.User me = Routes.me(r);
            Store.User to = Routes.other(r, "to_uid");
            if (to == me) throw Routes.fail("不能和自己通话");
            synchronized (Routes.store()) {
                if (to.blacklist.contains(me.uid)) throw Routes.fail("对方暂时无法接听");
                invites.computeIfAbsent(to.uid, k -> new HashSet<>()).add(me.uid);
            }
            Im.sendC2C(me.uid, to.uid, Routes.obj("msgType", 5801, "userId", me.uid, "nickname", me.nickname(),
                    "avatarUrl", me.profile.optString("avatarUrl", "")).toString());
            return Routes.obj("toUid", to.uid);
        });
        api.on("server-center/base-room/api/call/chat/open_call", r -> {
            Store.User me = Routes.me(r);
            Store.User caller = Routes.other(r, "to_uid");
            Store.Call c;
            synchronized (Routes.store()) {
                Set<String> mine = invites.get(me.uid);
                if (mine == null || !mine.remove(caller.uid)) throw Routes.fail("邀请已失效");
                c = Routes.store().openCall(caller, me);
            }
            // both phones hear the opened call (IM 5803): each waiting page enters the call room on it
            String opened = Routes.obj("msgType", 5803, "imRoomInfo", Routes.obj("roomId", c.roomId)).toString();
            Im.sendC2C(me.uid, caller.uid, opened);
            Im.sendC2C(caller.uid, me.uid, opened);
            return Routes.obj("roomId", c.roomId);
        });
        api.on("server-center/base-room/api/call/chat/cancel_call", r -> {
            Store.User me = Routes.me(r);
            Store.User other = Routes.other(r, "to_uid");
            boolean had;
            synchronized (Routes.store()) {
                Set<String> a = invites.get(me.uid);
                Set<String> b = invites.get(other.uid);
                had = a != null && a.remove(other.uid);
                if (b != null && b.remove(me.uid)) had = true;
            }
            if (had) Im.sendC2C(me.uid, other.uid, Routes.obj("msgType", 5802).toString());
            return Routes.obj("toUid", other.uid);
        });

        // ---- the call room: more time bought by the payer, and the intimacy (gifts in the call) claimed as petals ----
        api.on("server-center/base-room/call/core/api/renew/call_ms", r -> {
            Store.User me = Routes.me(r);
            Store.Call c = HcApi.call(r, me);
            long[] offer = RENEWALS.get(r.need("renew_code"));
            if (offer == null) throw Routes.fail("续时套餐不存在");
            synchronized (Routes.store()) {
                if (c.status == 3) throw Routes.fail("通话已结束");
                if (!Routes.store().pay(me, offer[1])) throw Routes.fail("余额不足，请充值");
                c.usableMs += offer[0] * 60 * 1000L;
            }
            Sockets.balanceChanged(me);
            // the room hears its new length (IM 5203, talkTime: the usable ms), so its countdown runs on to the new end
            Im.sendGroup(Sockets.SYSTEM_UID, "call-" + c.roomId, Routes.obj("msgType", 5203, "roomId", c.roomId, "talkInfo",
                    Routes.obj("talkTime", c.usableMs, "talkStartTime", c.startTime, "renewUid", me.uid, "renewMsg", "续时成功")).toString());
            return Routes.obj("roomId", c.roomId, "usableMsec", c.usableMs, "balance", me.balance);
        });
        api.on("server-center/base-room/api/room/api/call/useIntimat", r -> {
            Store.User me = Routes.me(r);
            Store.Call c = HcApi.call(r, me);
            long intimate = 0;
            synchronized (Routes.store()) {
                if (!claimed.add(c.roomId + ":" + me.uid)) throw Routes.fail("亲密值已领取");
                for (JSONObject g : Routes.store().giftRecords) {
                    if (c.roomId.equals(g.optString("roomId")) && me.uid.equals(g.optString("to"))) intimate += g.optLong("cost");
                }
                me.petals += intimate;
            }
            return Routes.obj("intimate", intimate, "petalsScore", String.valueOf(me.petals));
        });

        // ---- the match's second confirmation: when both of a pair affirm, a call room opens (IM 5001) ----
        api.on("server-center/base-room/mate/api/affirm", r -> {
            Store.User me = Routes.me(r);
            String key = r.need("mate_affirm_key");
            Store.Call c = null;
            String[] pair;
            synchronized (Routes.store()) {
                pair = affirms.get(key);
                if (pair == null) throw Routes.fail("匹配已失效");
                if (me.uid.equals(pair[0])) pair[2] = "1";
                else if (me.uid.equals(pair[1])) pair[3] = "1";
                else throw Routes.fail("匹配已失效");
                if ("1".equals(pair[2]) && "1".equals(pair[3])) {
                    affirms.remove(key);
                    c = Routes.store().openCall(Routes.store().user(pair[0]), Routes.store().user(pair[1]));
                }
            }
            if (c != null) {
                synchronized (HcApi.matching) {
                    HcApi.matching.remove(pair[0]);
                    HcApi.matching.remove(pair[1]);
                }
                JSONObject msg = Routes.obj("msgType", 5001, "matchState", 1, "imRoomInfo", Routes.obj("roomId", c.roomId));
                Im.sendC2C(Sockets.SYSTEM_UID, pair[0], msg.toString());
                Im.sendC2C(Sockets.SYSTEM_UID, pair[1], msg.toString());
            }
            return Routes.obj("roomId", c == null ? "" : c.roomId);
        });

        // ---- "recently met": the users one had calls with, newest first; the messages tab clears its count ----
        api.on("server-center/api-huacong/anchor/api/del_new_call_uid_count", r -> {
            Store.User me = Routes.me(r);
            synchronized (Routes.store()) {
                callsSeenAt.put(me.uid, System.currentTimeMillis());
            }
            return Routes.obj("uid", me.uid);
        });
        api.on("server-center/api-huacong/user/follow/follow/getCallUsers", r -> {
            Store.User me = Routes.me(r);
            JSONArray all = new JSONArray();
            synchronized (Routes.store()) {
                List<Store.Call> calls = new ArrayList<>(Routes.store().calls.values());
                Set<String> seen = new HashSet<>();
                for (int i = calls.size() - 1; i >= 0; i--) {
                    Store.Call c = calls.get(i);
                    String uid = me.uid.equals(c.callerUid) ? c.calleeUid : me.uid.equals(c.calleeUid) ? c.callerUid : null;
                    Store.User u = Routes.store().user(uid);
                    if (u == null || !seen.add(uid)) continue;
                    boolean both = me.follows.contains(uid) && u.follows.contains(me.uid);
                    all.put(Routes.obj("userInfo", HcApi.userInfo(u), "bothFollow", both ? 1 : 0));
                }
            }
            return Routes.obj("info", Routes.page(all, r.getInt("page_index", 1), r.getInt("page_size", 20)));
        });
    }

    /**
     * Offers a found match pair their second confirmation (IM 5003 with the mateAffirmKey that affirm takes);
     * for the match queue's pairing.
     */
    static String offerPair(Store.User a, Store.User b) throws JSONException {
        String key = "mate-" + Routes.store().nextId();
        synchronized (Routes.store()) {
            affirms.put(key, new String[]{a.uid, b.uid, "", ""});
        }
        JSONObject msg = Routes.obj("msgType", 5003, "mateAffirm", Routes.obj("mateAffirmKey", key));
        Im.sendC2C(Sockets.SYSTEM_UID, a.uid, msg.toString());
        Im.sendC2C(Sockets.SYSTEM_UID, b.uid, msg.toString());
        return key;
    }

    /** A catalogue entry in GiftProp's fields. */
    private static JSONObject prop(Object[] g) throws JSONException {
        return Gifts.json(g).put("propIconUrl", "").put("propSvg", "").put("showText", "");
    }

    /** The user's backpack in GiftProp's fields (useStatus 1 can be used, 2 in use). */
    private static JSONArray bags(Store.User me) throws JSONException {
        JSONArray list = new JSONArray();
        synchronized (Routes.store()) {
            for (Map.Entry<String, Integer> e : me.backpack.entrySet()) {
                Object[] g = Gifts.find(e.getKey());
                if (g == null || e.getValue() <= 0) continue;
                list.put(prop(g).put("count", e.getValue()).put("bagType", 1)
                        .put("useStatus", me.wearing.contains(e.getKey()) ? 2 : 1));
            }
        }
        return list;
    }
}
