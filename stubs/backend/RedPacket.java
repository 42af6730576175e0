package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A gift red packet sent in a live room (LIVE-API hylive/redpacket/...: the SDK's LIveRedPacketDialog): the
 * sender pays for amount gifts of one kind, split into count shares; it opens after a countdown, each user grabs
 * one share (the gifts go to their backpack) until none is left; it expires EXPIRE_MS after opening.
 */
public final class RedPacket {

    /** A packet not emptied this long after it opened has expired. */
    static final long EXPIRE_MS = 5 * 60_000L;

    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger(800000);

    public String packetId;
    public String roomId;
    public String senderUid;
    public String propId;
    /** Gifts in the packet, and shares they are split into. */
    public int amount;
    public int count;
    public long sendTime;
    public long openTime;
    /** When the last share was taken (0 while some are left). */
    public long emptyTime;
    /** The shares taken, in order: {uid, gifts}. */
    public final List<Object[]> grabs = new ArrayList<>();

    int left() {
        return count - grabs.size();
    }

    int giftsLeft() {
        int given = 0;
        for (Object[] g : grabs) given += (Integer) g[1];
        return amount - given;
    }

    Integer grabbedBy(String uid) {
        for (Object[] g : grabs) if (g[0].equals(uid)) return (Integer) g[1];
        return null;
    }

    /** 11 all taken, 12 expired, 0 still open (or not yet). */
    int status(long now) {
        if (left() == 0) return 11;
        if (now > openTime + EXPIRE_MS) return 12;
        return 0;
    }

    /** Seconds from opening to the last share taken (11) or to the expiry (12); up to now else. */
    long duration(long now) {
        long end = left() == 0 ? emptyTime : Math.min(now, openTime + EXPIRE_MS);
        return Math.max(0, (end - openTime) / 1000);
    }

    /**
     * The room's user sends a packet of amount gifts (propId) in count shares, opening after countdown seconds; paid
     * from the sender's diamonds. Null when the sender has too few diamonds.
     */
    public static RedPacket send(Store.Room room, Store.User sender, String propId, int amount, int count, int countdown) {
        Object[] gift = Gifts.find(propId);
        if (gift == null || amount < 1 || count < 1 || count > amount) throw new IllegalArgumentException("红包参数不正确");
        Store store = LocalBackend.store();
        synchronized (store) {
            if (!store.pay(sender, (long) (Integer) gift[2] * amount)) return null;
            RedPacket p = new RedPacket();
            p.packetId = String.valueOf(NEXT_ID.incrementAndGet());
            p.roomId = room.roomId;
            p.senderUid = sender.uid;
            p.propId = propId;
            p.amount = amount;
            p.count = count;
            p.sendTime = System.currentTimeMillis();
            p.openTime = p.sendTime + countdown * 1000L;
            room.redPackets.put(p.packetId, p);
            return p;
        }
    }

    static void register(LiveApi api) {
        // Grab one share: {grabStatus 1 got it | 0 too slow, sender, gift, title}.
        api.on("hylive/redpacket/grab", r -> {
            Store.User me = Routes.me(r);
            RedPacket p = find(r);
            long now = System.currentTimeMillis();
            int got;
            String title;
            synchronized (Routes.store()) {
                if (now < p.openTime) throw Routes.fail("红包还没到开抢时间");
                Integer before = p.grabbedBy(me.uid);
                if (before != null) {
                    got = before;
                    title = "你已经抢过这个红包了";
                } else if (p.status(now) != 0) {
                    got = 0;
                    title = "手慢了，红包已被抢光";
                } else {
                    // an even split of what is left; the last share takes the rest
                    got = p.left() == 1 ? p.giftsLeft() : Math.max(1, p.giftsLeft() / p.left());
                    p.grabs.add(new Object[]{me.uid, got});
                    if (p.left() == 0) p.emptyTime = now;
                    Integer owned = me.backpack.get(p.propId);
                    me.backpack.put(p.propId, (owned == null ? 0 : owned) + got);
                    title = "抢到了" + got + "个" + Gifts.find(p.propId)[1];
                }
            }
            return Routes.obj("grabStatus", got > 0 ? 1 : 0, "sender", sender(p, me), "gift", gift(p, got), "title", title);
        });
        // Who got what, a page at a time: {sender, status, packetCount, duration, list, hasMore}.
        api.on("hylive/redpacket/details", r -> {
            Store.User me = Routes.me(r);
            RedPacket p = find(r);
            int page = Math.max(1, r.getInt("page", 1));
            int size = Math.max(1, r.getInt("pageSize", 20));
            long now = System.currentTimeMillis();
            JSONArray list = new JSONArray();
            int best = 0;
            synchronized (Routes.store()) {
                for (Object[] g : p.grabs) best = Math.max(best, (Integer) g[1]);
                for (int i = (page - 1) * size; i < Math.min(p.grabs.size(), page * size); i++) {
                    Object[] g = p.grabs.get(i);
                    Store.User u = Routes.store().user((String) g[0]);
                    list.put(Routes.obj("user", Routes.obj("uid", u.uid, "nickname", u.nickname(),
                                    "avatar", u.profile.optString("avatarUrl", "")),
                            "bestLuck", p.left() == 0 && (Integer) g[1] == best ? 1 : 0, "gift", gift(p, (Integer) g[1])));
                }
                return Routes.obj("sender", sender(p, me), "status", p.status(now), "packetCount", p.count,
                        "duration", p.duration(now), "list", list, "hasMore", page * size < p.grabs.size());
            }
        });
    }

    private static RedPacket find(Req r) {
        String id = r.any("packetId", "redPacketId");
        if (id == null) throw Routes.fail("缺少参数 packetId");
        for (Store.Room room : Routes.store().rooms.values()) {
            RedPacket p = room.redPackets.get(id);
            if (p != null) return p;
        }
        throw Routes.fail("红包不存在");
    }

    /** The sender as the viewer sees them: followed, guarded (a guard in force). */
    private static JSONObject sender(RedPacket p, Store.User viewer) throws JSONException {
        Store.User s = Routes.store().user(p.senderUid);
        Map<String, long[]> guards = Routes.store().guards.get(s.uid);
        long[] g = guards == null ? null : guards.get(viewer.uid);
        return Routes.obj("uid", s.uid, "nickname", s.nickname(), "avatar", s.profile.optString("avatarUrl", ""),
                "followStatus", viewer.follows.contains(s.uid) ? 1 : 0,
                "guardStatus", g != null && g[0] > System.currentTimeMillis() ? 1 : 0);
    }

    private static JSONObject gift(RedPacket p, int count) throws JSONException {
        Object[] gift = Gifts.find(p.propId);
        return Routes.obj("propId", gift[0], "name", gift[1], "icon", "", "count", count);
    }
}
