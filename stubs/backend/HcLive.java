package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The FL live room's anchor and moderation requests (HC-API live/pusher, live/room, live/rank, live/daemon,
 * special/sa), the 1:1 call's end score, and the LIVE-API fan group join. They act on the same {@link Store.Room}
 * as HcApi's create/enter/leave/end: its viewers, mic (one guest seat beside the anchor), kicked, consume and
 * income. Seat, mute, kick and close changes go to the room's IM group from the system (LiveMessages: 1009 with
 * "userMap", 1030, 1011, 1036), so the actor's own room hears them too.
 */
final class HcLive {

    private static final String P = "server-center/api-huacong/api/";

    /** Guest seats of an FL room beside the anchor's (the room shows "座位已满" with two members). */
    static final int FL_GUEST_SEATS = 1;

    /** The operator's super-admin accounts (configuration): they may close any live room. None by default. */
    static final Set<String> SUPER_ADMINS = Collections.synchronizedSet(new LinkedHashSet<String>());

    /** Mic audio state each user on a seat last set (room id -> uid -> 1/2, as the room sends "type"). */
    private static final Map<String, Map<String, Integer>> micAudio = new HashMap<>();
    /** Last heartbeat (ms) of each user in a room (room id -> uid -> time). */
    static final Map<String, Map<String, Long>> heartbeats = new HashMap<>();
    /** Members who joined a live room's fan group (group id = room id -> uids). */
    static final Map<String, Set<String>> groupMembers = new HashMap<>();

    private HcLive() {
    }

    static void register(HcApi api) {
        synchronized (micAudio) {
            micAudio.clear();
            heartbeats.clear();
        }
        SUPER_ADMINS.clear();

        // the room as its top bar and seats refresh it: the entry's fields, plus the three best spenders (rankTop),
        // the heat (activityScore = the live's income) and each seat's mic state as last set
        api.on(P + "live/room/room_info_detail", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = LiveApi.room(r);
            synchronized (Routes.store()) {
                JSONObject o = HcApi.flRoom(room, me);
                o.getJSONObject("roomInfo").put("roomStatus", room.live ? 1 : 0).put("roomUid", room.anchorUid);
                Map<String, Integer> audio = audioOf(room.roomId);
                JSONArray pushers = o.getJSONArray("pusherInfo");
                for (int i = 0; i < pushers.length(); i++) {
                    Integer state = audio.get(pushers.getJSONObject(i).optString("uid"));
                    if (state != null) pushers.getJSONObject(i).put("isMute", state);
                }
                Integer mine = audio.get(me.uid);
                if (mine != null) o.getJSONObject("selfInfo").put("isMute", mine);
                return o.put("rankTop", rank(room, false, 3)).put("activityScore", String.valueOf(room.income));
            }
        });
        // the online users who spent in this live, most first ({uid, rank, score, userInfo})
        api.on(P + "live/rank/live_rank_record", r -> {
            Routes.me(r);
            Store.Room room = LiveApi.room(r);
            int limit = Math.max(1, Math.min(100, r.getInt("limit", 50)));
            synchronized (Routes.store()) {
                return Routes.obj("roomRankList", rank(room, true, limit));
            }
        });
        // the live room's heartbeat (every 5 s with the entry's heartBeatSign): kept per user while the live goes on
        api.on(P + "live/daemon/heartbeat", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = LiveApi.room(r);
            if (!("hb-" + room.roomId).equals(r.get("sign"))) throw Routes.fail("心跳签名错误");
            synchronized (Routes.store()) {
                if (!room.live) throw Routes.fail("直播已结束");
                if (!inRoom(room, me.uid)) throw Routes.fail("你已不在直播间");
                heartbeats.computeIfAbsent(room.roomId, k -> new HashMap<>()).put(me.uid, System.currentTimeMillis());
                return Routes.obj("roomId", room.roomId, "status", 1, "audienceCount", room.viewers.size());
            }
        });

        // ---- seats: a viewer takes the free seat (on_pusher) or leaves it (out_pusher); the anchor puts a viewer on
        // the seat (apply_pusher_status "2") or takes the guest off ("1", "下座成功") ----
        api.on(P + "live/pusher/on_pusher", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = LiveApi.room(r);
            synchronized (Routes.store()) {
                seat(room, me);
            }
            micEvent(room, 3, me);
            return Routes.obj("roomId", room.roomId, "seatNo", 1);
        });
        api.on(P + "live/pusher/out_pusher", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = LiveApi.room(r);
            synchronized (Routes.store()) {
                if (!room.mic.remove(me.uid)) throw Routes.fail("你不在座位上");
                audioOf(room.roomId).remove(me.uid);
            }
            micEvent(room, 4, me); // the room reads 4 as left the seat (5 is a withdrawn application, 7 the anchor's)
            return Routes.obj("roomId", room.roomId);
        });
        api.on(P + "live/pusher/apply_pusher_status", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = LiveApi.room(r);
            Store.User u = Routes.other(r, "uid");
            String status = r.need("status");
            synchronized (Routes.store()) {
                if (!room.anchorUid.equals(me.uid)) throw Routes.fail("只有主播可以操作座位");
                if ("1".equals(status)) {
                    if (!room.mic.remove(u.uid)) throw Routes.fail("该用户不在座位上");
                    audioOf(room.roomId).remove(u.uid);
                } else if ("2".equals(status)) {
                    seat(room, u);
                } else {
                    throw Routes.fail("操作类型不正确");
                }
            }
            micEvent(room, "1".equals(status) ? 7 : 3, u);
            return Routes.obj("roomId", room.roomId, "uid", u.uid, "status", status);
        });
        // a seat's microphone: type 1 / 2 as the room sends it, by the user on the seat or by the anchor
        api.on(P + "live/room/mute", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = LiveApi.room(r);
            Store.User u = Routes.other(r, "uid");
            int type = r.getInt("type", 0);
            if (type != 1 && type != 2) throw Routes.fail("操作类型不正确");
            synchronized (Routes.store()) {
                if (!u.uid.equals(me.uid) && !room.anchorUid.equals(me.uid)) throw Routes.fail("只能操作自己的麦克风");
                if (!room.anchorUid.equals(u.uid) && !room.mic.contains(u.uid)) throw Routes.fail("该用户不在座位上");
                audioOf(room.roomId).put(u.uid, type);
            }
            send(room, 1030, Routes.obj("targetUser", Routes.obj("uid", u.uid), "isMute", type));
            return Routes.obj("uid", u.uid, "type", type);
        });

        // ---- kicking: the prompt (shot_off_user_msg "msg"), then the kick (out for 24 hours, as hylive/room/kickOut) ----
        api.on(P + "live/room/shot_off_user_msg", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = LiveApi.room(r);
            Store.User u = Routes.other(r, "shotUid");
            synchronized (Routes.store()) {
                checkKick(room, me, u);
            }
            return Routes.obj("msg", "确定将" + u.nickname() + "踢出直播间吗？踢出后24小时内不能再进入", "shotUid", u.uid);
        });
        api.on(P + "live/room/shot_off_user", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = LiveApi.room(r);
            Store.User u = Routes.other(r, "shotUid");
            int viewers;
            synchronized (Routes.store()) {
                checkKick(room, me, u);
                room.kicked.put(u.uid, System.currentTimeMillis() + 24 * 3600_000L);
                room.viewers.remove(u.uid);
                room.mic.remove(u.uid);
                room.applies.remove(u.uid);
                audioOf(room.roomId).remove(u.uid);
                viewers = room.viewers.size();
            }
            send(room, 1011, Routes.obj("kickedUser", LiveApi.liveUser(u, null), "kickType", 1,
                    "reason", "你已经被房主踢出房间", "viewerCount", viewers));
            return Routes.obj("shotUid", u.uid);
        });
        // a super admin closes a live room: it ends as end_room ends it, and everyone in it hears the room is over
        api.on(P + "special/sa/live_end_room", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = LiveApi.room(r);
            synchronized (Routes.store()) {
                if (!SUPER_ADMINS.contains(me.uid)) throw Routes.fail("没有权限关闭直播间");
                if (!room.live) throw Routes.fail("直播已结束");
                room.live = false;
                room.endTime = System.currentTimeMillis();
            }
            send(room, 1036, Routes.obj("closeType", "sa"));
            return Routes.obj("roomId", room.roomId, "income", room.income);
        });

        // the 1:1 call's end page: gifts given in the call (the path's "//" arrives as "/": Req folds slashes).
        // sumScore: what the asker gave the other side; propScore: what the asker got; loveScore: both together
        api.on(P + "special/current/live/endScore", r -> {
            Store.User me = Routes.me(r);
            String id = r.need("roomId");
            synchronized (Routes.store()) {
                Store.Call c = Routes.store().calls.get(id);
                if (c == null) throw Routes.fail("房间不存在");
                if (!me.uid.equals(c.callerUid) && !me.uid.equals(c.calleeUid)) throw Routes.fail("不在该通话中");
                long gave = 0, got = 0;
                for (JSONObject g : Routes.store().giftRecords) {
                    if (!c.roomId.equals(g.optString("roomId"))) continue;
                    if (me.uid.equals(g.optString("from"))) gave += g.optLong("cost");
                    if (me.uid.equals(g.optString("to"))) got += g.optLong("cost");
                }
                return Routes.obj("roomId", c.roomId, "sumScore", gave, "propScore", got, "loveScore", gave + got);
            }
        });
    }

    /** LIVE-API: a fan group (a live room's group, id = room id) is joined; the answer offers the groups left. */
    static void registerLive(LiveApi api) {
        synchronized (groupMembers) {
            groupMembers.clear();
        }
        api.on("hylive/group/join", r -> {
            Store.User me = Routes.me(r);
            Store.Room room = Routes.store().rooms.get(r.need("groupId"));
            if (room == null) throw Routes.fail("群不存在");
            JSONArray offered = new JSONArray();
            synchronized (Routes.store()) {
                if (room.anchorUid.equals(me.uid)) throw Routes.fail("你是该群群主");
                Set<String> members = groupMembers.computeIfAbsent(room.roomId, k -> new LinkedHashSet<>());
                if (!members.add(me.uid)) throw Routes.fail("你已在该群中");
                for (Store.Room other : Routes.store().liveRooms(0)) {
                    Set<String> m = groupMembers.get(other.roomId);
                    if (other.anchorUid.equals(me.uid) || m != null && m.contains(me.uid)) continue;
                    Store.User a = Routes.store().user(other.anchorUid);
                    offered.put(Routes.obj("groupId", other.roomId, "name", other.title,
                            "city", a.profile.optString("provinceName", "") + a.profile.optString("cityName", ""),
                            "num", 1 + (m == null ? 0 : m.size()), "avatarUrl", a.profile.optString("avatarUrl", "")));
                }
            }
            return Routes.obj("groupId", room.roomId, "groupList", offered);
        });
    }

    private static Map<String, Integer> audioOf(String roomId) {
        synchronized (micAudio) {
            return micAudio.computeIfAbsent(roomId, k -> new HashMap<>());
        }
    }

    private static boolean inRoom(Store.Room room, String uid) {
        return room.anchorUid.equals(uid) || room.viewers.contains(uid) || room.mic.contains(uid);
    }

    /** Puts a viewer of the live on the free guest seat, else an error. */
    private static void seat(Store.Room room, Store.User u) {
        if (!room.live) throw Routes.fail("直播已结束");
        if (room.anchorUid.equals(u.uid)) throw Routes.fail("主播已在座位上");
        if (!room.viewers.contains(u.uid)) throw Routes.fail("该用户不在直播间");
        if (room.mic.contains(u.uid)) throw Routes.fail("已在座位上");
        if (room.mic.size() >= FL_GUEST_SEATS) throw Routes.fail("座位已满，不可上座");
        room.mic.add(u.uid);
        room.micHistory.add(u.uid);
    }

    private static void checkKick(Store.Room room, Store.User me, Store.User u) {
        if (!room.anchorUid.equals(me.uid)) throw Routes.fail("只有主播可以踢人");
        if (u == me) throw Routes.fail("不能踢出自己");
        if (!room.viewers.contains(u.uid) && !room.mic.contains(u.uid)) throw Routes.fail("该用户不在直播间");
    }

    /** Spenders of the live, most first: online ones only when asked ({uid, rank, score, userInfo}). */
    private static JSONArray rank(Store.Room room, boolean onlineOnly, int limit) throws JSONException {
        List<Map.Entry<String, Long>> e = new ArrayList<>(room.consume.entrySet());
        Collections.sort(e, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Long> x : e) {
            Store.User u = Routes.store().user(x.getKey());
            if (u == null || x.getValue() <= 0 || onlineOnly && !inRoom(room, u.uid)) continue;
            if (out.length() == limit) break;
            out.put(Routes.obj("uid", u.uid, "rank", out.length() + 1, "score", x.getValue(), "userInfo", HcApi.userInfo(u)));
        }
        return out;
    }

    /** A seat change (1009 with "userMap", FLLinkMicEvent): 3 on the seat (the room shows its own mic), 4 left it, 7 taken off by the anchor. */
    private static void micEvent(Store.Room room, int changeType, Store.User u) throws JSONException {
        send(room, 1009, Routes.obj("changeType", changeType, "userMap", LiveApi.liveUser(u, null)));
    }

    /** A room event from the system to the room's IM group (heard by everyone in it, the actor too). */
    private static void send(Store.Room room, int msgType, JSONObject body) throws JSONException {
        body.put("msgType", msgType).put("roomId", room.roomId).put("serverTS", System.currentTimeMillis());
        Im.sendGroup(Sockets.SYSTEM_UID, room.roomId, body.toString());
    }
}
