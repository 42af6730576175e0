/*
 * Serves the live SDK's room, mic, gift, guard, report and upload paths from the shared in-memory
 * store, registering one handler per path with on() when the class is constructed. Most handlers
 * first resolve the caller with me(r) and the room with room(r), then check rules and change room
 * or user state inside synchronized(store()), throwing fail() to answer an error. Room events,
 * pushes and IM group dismissal go through Sockets and Im only after that lock is left. roomJson,
 * liveUser, roomDetail, guardsOf and guardJson turn store records into the JSON that the handlers
 * return.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The live SDK's API (LIVE-API: hylive/..., hnlive/..., hwuser/...). Envelope {"retCode":1,"msg":..,"data":{..}};
 * -401 = token no longer valid. The token is the program's short token (one account store for all APIs).
 */
final class LiveApi extends Routes {

    /** Room backgrounds: {id, level needed}. */
    static final int[][] BACKGROUNDS = {{1, 0}, {2, 0}, {3, 5}, {4, 10}};

    /** The anchors' background music library: {id, name}; the file is music{id}.mp3. */
    static final String[][] MUSIC = {{"1", "轻音乐"}, {"2", "浪漫钢琴"}, {"3", "甜蜜约会"}};

    @Override
    public String codeField() {
        return "retCode";
    }

    LiveApi() {
        on("hylive/conf/get_create_live_config", r -> {
            Store.User u = me(r);
            JSONArray tags = new JSONArray();
            if (u.userStatus == 2) {
                tags.put(4).put(5).put(6).put(2);
            }
            return obj("liveTagList", tags);
        });
        // A couple certification asked in a room (from a user's card): the room's user of that
        // nickname is told.
        on("hnlive/api/couples/apply", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            if (!room.live) throw fail("直播已结束");
            String nick = r.need("nickName");
            Store.User to = null;
            synchronized (store()) {
                List<String> inRoom = new ArrayList<>(room.viewers);
                inRoom.addAll(room.mic);
                inRoom.add(room.anchorUid);
                for (String uid : inRoom) {
                    Store.User u = store().user(uid);
                    if (u != null && nick.equals(u.nickname())) to = u;
                }
                if (to == null) throw fail("对方不在直播间");
                if (to == me) throw fail("不能和自己认证情侣");
            }
            Sockets.push(to.uid, obj("event", "couples_apply", "roomId", room.roomId, "user", liveUser(me, null),
                    "time", System.currentTimeMillis()));
            return obj("toUid", to.uid);
        });
        on("hnlive/api/couples/couples_direction", r -> obj("directions", new JSONArray()
                .put("1. 双方在同一直播间连麦时，一方可向另一方发起情侣认证申请；")
                .put("2. 发起方需赠送认证礼物，对方同意后认证成功；")
                .put("3. 对方拒绝或 24 小时内未处理，礼物退回发起方。")));
        on("hylive/props/user_free_count", r -> {
            me(r);
            return obj("count", 0);
        });
        on("hylive/gz_connect_shot_off", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            String guest = r.need("gzUid");
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以挂断连麦");
                if (!room.mic.remove(guest)) throw fail("该用户不在麦上");
            }
            Sockets.roomEvent(room, "mic_off", obj("uid", guest));
            return obj("roomId", room.roomId, "gzUid", guest);
        });
        on("hylive/getRoomConsumeList", r -> {
            me(r);
            Store.Room room = room(r);
            JSONArray list = new JSONArray();
            long sum = 0;
            synchronized (store()) {
                List<Map.Entry<String, Long>> e = new ArrayList<>(room.consume.entrySet());
                Collections.sort(e, (a, b) -> Long.compare(b.getValue(), a.getValue()));
                int rank = 1;
                for (Map.Entry<String, Long> x : e) {
                    sum += x.getValue();
                    Store.User u = store().user(x.getKey());
                    list.put(obj("rank", rank++, "uid", x.getKey(), "payPriceStr", x.getValue() + "钻",
                            "userInfo", liveUser(u, null)));
                }
            }
            JSONObject out = obj("roomConsumeList", list, "sumRoomConsumeStr", sum + "钻");
            Store.User target = store().user(r.get("uid"));
            if (target != null) out.put("userInfo", liveUser(target, null));
            return out;
        });
        // Ad placements: the operators have placed none here, so every location answers an empty list.
        on("hylive/api/ad/getad", r -> obj("list", new JSONArray()));
        on("hylive/music/list", r -> {
            me(r);
            JSONArray list = new JSONArray();
            for (String[] m : MUSIC) list.put(obj("id", m[0], "name", m[1], "url", fileUrl("music" + m[0] + ".mp3")));
            return obj("list", list);
        });
        on("hylive/liveBgList", r -> {
            Store.Room room = roomOrOwn(r, me(r));
            JSONArray list = new JSONArray();
            for (int[] bg : BACKGROUNDS) {
                list.put(obj("id", bg[0], "level", bg[1], "enable", bg[1] == 0 ? 1 : 0,
                        "choose", String.valueOf(bg[0]).equals(room.background) ? 1 : 0,
                        "url", fileUrl("bg" + bg[0] + ".png")));
            }
            return obj("bgList", list);
        });
        on("hylive/liveBgChoose", r -> {
            Store.User me = me(r);
            Store.Room room = roomOrOwn(r, me);
            String bg = r.need("bgId");
            int[] found = null;
            for (int[] b : BACKGROUNDS) if (String.valueOf(b[0]).equals(bg)) found = b;
            if (found == null) throw fail("背景不存在");
            if (found[1] > 0) throw fail("等级不足，无法使用该背景");
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以更换背景");
                room.background = bg;
            }
            Sockets.roomEvent(room, "background", obj("bgId", bg));
            return obj("bgId", bg);
        });
        on("hylive/api/current/intercept", r -> {
            Store.User me = me(r);
            String type = r.get("type");
            if ("guard".equals(type)) {
                Store.User to = other(r, "toUid");
                return obj("title", "开通" + to.nickname() + "的守护", "balanceText", "余额：" + me.balance + "钻",
                        "products", new JSONArray().put(product("守护7天", 300, 30)));
            }
            JSONArray products = new JSONArray();
            int[][] p = {{60, 6}, {300, 30}, {980, 98}, {1980, 198}};
            for (int[] x : p) products.put(product(x[0] + "钻石", x[0], x[1]));
            if ("charge_layer_1000".equals(type)) { // the pay layer, as an action
                return obj("go", type, "link", obj("title", "充值", "buttonText", "立即充值", "products", products));
            }
            return obj("title", "充值", "balanceText", "余额：" + me.balance + "钻", "products", products);
        });
        on("hylive/api/user/userinfo", r -> {
            Store.User me = me(r);
            Store.User u = other(r, "uid");
            JSONObject o = liveUser(u, me);
            o.put("fansNumber", fansOf(u.uid));
            o.put("followNumber", u.follows.size());
            return obj("userInfo", o, "contributionList", new JSONArray());
        });
        on("hylive/api/share/bh_wechat_mini_program", r -> {
            me(r);
            Store.Room room = store().rooms.get(r.need("room_id"));
            if (room == null) throw fail("房间不存在");
            Store.User anchor = store().user(room.anchorUid);
            return obj("title", room.title, "description", anchor.nickname() + "正在直播",
                    "url", LocalBackend.baseUrl() + "/live/share/room?roomId=" + room.roomId,
                    "appId", "", "path", "pages/room/room?roomId=" + room.roomId, "sharingImage", "");
        });
        on("hwuser/api/auth/api/reload_token", r -> {
            Store.User u = store().byLongToken(r.get("long_token"));
            if (u == null) throw new Req.ApiError(TOKEN_INVALID, "登录已过期，请重新登录");
            Object[] t = store().refresh(u.uid, r.get("long_token"));
            return obj("shortToken", t[0], "shortExpireTime", t[1]);
        });
        on("hylive/api/invite/outside_invite", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            String platform = r.need("platform");
            if (!platform.equals("jy") && !platform.equals("bh")) throw fail("不支持的合作应用");
            if (!room.live) throw fail("直播已结束");
            if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以邀请");
            // the partner apps and their users can't be reached from here
            throw fail("暂无可邀请的合作应用用户");
        });

        // The anchor's quick invitation: each invited user of the room (uids, separated by commas)
        // is told, as a link-mic event (1009, changeType 2) with the room, and may come on the mic.
        on("hylive/api/invite/quick_invite", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            if (!room.live) throw fail("直播已结束");
            if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以邀请");
            int invited = 0;
            for (String uid : r.need("uids").split(",")) {
                uid = uid.trim();
                if (uid.isEmpty() || uid.equals(me.uid) || !room.viewers.contains(uid)) continue;
                Sockets.push(uid, obj("msgType", LIVE_LINK_MIC, "changeType", 2, "roomId", room.roomId,
                        "user", liveUser(store().user(uid), null), "sUser", liveUser(me, null), "fromApp", "hnlive",
                        "serverTS", System.currentTimeMillis()));
                invited++;
            }
            if (invited == 0) throw fail("当前没有可邀请的用户");
            return obj("count", invited);
        });

        // ---- guards ----
        on("hylive/guard/buy", r -> {
            Store.User me = me(r);
            Store.User anchor = other(r, "anchorId");
            if (anchor == me) throw fail("不能守护自己");
            synchronized (store()) {
                if (!store().pay(me, GUARD_PRICE)) throw fail("钻石余额不足，请先充值");
                anchor.petals += GUARD_PRICE;
                Map<String, long[]> g = store().guards.get(anchor.uid);
                if (g == null) store().guards.put(anchor.uid, g = new java.util.LinkedHashMap<>());
                long[] e = g.get(me.uid);
                long now = System.currentTimeMillis();
                if (e == null) g.put(me.uid, e = new long[]{now, 0});
                e[0] = Math.max(e[0], now) + GUARD_DAYS * 24L * 3600 * 1000;
                e[1] += GUARD_PRICE;
            }
            Sockets.balanceChanged(me);
            return obj("msg", "开通成功", "balance", me.balance);
        });
        on("hylive/guard/list", r -> {
            Store.User me = me(r);
            Store.User anchor = other(r, "anchorId");
            JSONArray all = new JSONArray();
            JSONArray top = new JSONArray();
            synchronized (store()) {
                List<Map.Entry<String, long[]>> e = guardsOf(anchor.uid);
                for (Map.Entry<String, long[]> x : e) {
                    JSONObject o = guardJson(store().user(x.getKey()), x.getValue());
                    all.put(o);
                    if (x.getKey().equals(me.uid)) top.put(o);
                }
            }
            return obj("guardUsers", page(all, r.getInt("page", 1), 20), "topUsers", top, "requestId", r.get("requestId"));
        });
        on("hylive/guard/info", r -> {
            Store.User me = me(r);
            Store.User anchor = other(r, "anchorId", "anchorUid", "uid");
            JSONArray users = new JSONArray();
            JSONObject mine = null;
            synchronized (store()) {
                for (Map.Entry<String, long[]> x : guardsOf(anchor.uid)) {
                    JSONObject o = guardJson(store().user(x.getKey()), x.getValue());
                    users.put(o);
                    if (x.getKey().equals(me.uid)) mine = o;
                }
            }
            JSONArray privileges = new JSONArray().put(obj("name", "专属守护标识", "iconUrl", ""))
                    .put(obj("name", "进场特效", "iconUrl", "")).put(obj("name", "优先连麦", "iconUrl", ""));
            return obj("anchorInfo", liveUser(anchor, me), "guardUsers", users, "privileges", privileges,
                    "rankInfo", mine == null ? new JSONObject() : mine, "guardStatus", mine == null ? 0 : 1,
                    "guardTip", mine == null ? "开通守护，守护TA" : "守护中", "privilegeTip", "守护特权",
                    "discountTip", "", "discountPrice", String.valueOf(GUARD_PRICE),
                    "originalPrice", String.valueOf(GUARD_PRICE), "introduceUrl", "");
        });

        on("hylive/guard/modifyName", r -> {
            Store.User me = me(r);
            String name = r.need("name");
            if (name.length() > 8) throw fail("守护团名称最多8个字");
            synchronized (store()) {
                String old = me.profile.optString("guardName", "");
                if (r.has("oldName") && !old.isEmpty() && !old.equals(r.get("oldName"))) throw fail("名称已被修改，请刷新");
                me.profile.put("guardName", name);
            }
            return obj("name", name);
        });

        // ---- end of a live ----
        on("hylive/liveOverInfo", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            Store.User anchor = store().user(room.anchorUid);
            JSONObject user = liveUser(anchor, me);
            long end = room.live ? System.currentTimeMillis() : room.endTime;
            long minutes = Math.max(0, (end - room.startTime) / 60000);
            user.put("liveTime", String.format("%02d:%02d", minutes / 60, minutes % 60));
            user.put("connectedPusherCount", String.valueOf(room.micHistory.size()));
            user.put("maxAudienceCount", String.valueOf(room.maxViewers));
            user.put("yfScore", String.valueOf(room.income));
            JSONArray rec = new JSONArray();
            for (Store.Room x : store().liveRooms(0)) {
                if (x == room) continue;
                Store.User a = store().user(x.anchorUid);
                rec.put(obj("uid", a.uid, "nickName", a.nickname(), "avatar", a.profile.optString("avatarUrl", ""),
                        "roomId", x.roomId, "liveTag", x.liveType));
            }
            return obj("userInfo", user, "recommendList", rec);
        });

        // ---- rooms: open, list, enter, leave, close; comments, gifts, mic, follow ----
        // (the SDK's room, gift and mic presenters are not in the tree: these paths are this server's own)
        on("hylive/room/create", r -> {
            Store.User me = me(r);
            if (me.userStatus != 2) throw fail("请先完善资料");
            int type = r.getInt("liveType", r.getInt("liveTag", 1));
            if (type != 1 && type != 2 && type != 4 && type != 5 && type != 6) throw fail("直播类型不正确");
            Store.Room room = store().openRoom(me, r.get("title"), type);
            synchronized (store()) {
                room.viewers.clear();
                room.mic.clear();
                room.applies.clear();
                room.micHistory.clear();
                room.maxViewers = 0;
            }
            JSONObject o = roomJson(room);
            o.put("pushUrl", "rtmp://127.0.0.1/live/" + room.roomId);
            return obj("roomInfo", o, "roomId", room.roomId, "pushUrl", o.get("pushUrl"), "imGroupId", room.roomId);
        });
        on("hylive/room/list", r -> {
            meOrNull(r);
            int type = r.getInt("liveType", 0);
            String cursor = r.get("cursor");
            int size = Math.max(1, Math.min(50, r.getInt("size", r.getInt("pageSize", 20))));
            JSONArray list = new JSONArray();
            boolean started = cursor == null || cursor.isEmpty();
            String last = "";
            for (Store.Room x : store().liveRooms(type)) {
                if (!started) {
                    started = x.roomId.equals(cursor);
                    continue;
                }
                if (list.length() == size) break;
                list.put(roomJson(x));
                last = x.roomId;
            }
            return obj("list", list, "cursor", last, "hasMore", list.length() == size ? 1 : 0);
        });
        // The live list's periodic check (the HN SDK's list): which of the given rooms are no longer live.
        on("hylive/room/checkList", r -> {
            return obj("closedRoomIds", closedRooms(r.get("roomIds")));
        });
        on("hylive/room/info", r -> {
            Store.User me = me(r);
            return roomDetail(room(r), me);
        });
        on("hylive/room/enter", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            synchronized (store()) {
                if (!room.live) throw fail("直播已结束");
                if (store().user(room.anchorUid).blacklist.contains(me.uid)) throw fail("你已被主持人拉黑");
                Long kickedUntil = room.kicked.get(me.uid);
                if (kickedUntil != null && kickedUntil > System.currentTimeMillis()) throw fail("你已被踢出直播间，24小时内无法进入");
                if (!room.anchorUid.equals(me.uid)) room.viewers.add(me.uid);
                room.maxViewers = Math.max(room.maxViewers, room.viewers.size());
                me.roomId = room.anchorUid.equals(me.uid) ? room.roomId : me.roomId;
            }
            Sockets.liveEvent(room, LIVE_ENTER, me, obj("enterContent", me.nickname() + " 进入了直播间", "type", 0));
            return roomDetail(room, me);
        });
        on("hylive/room/leave", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            synchronized (store()) {
                room.viewers.remove(me.uid);
                room.mic.remove(me.uid);
                room.applies.remove(me.uid);
            }
            return obj("roomId", room.roomId);
        });
        on("hylive/room/close", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以结束直播");
                if (!room.live) throw fail("直播已结束");
                room.live = false;
                room.endTime = System.currentTimeMillis();
            }
            Sockets.liveEvent(room, LIVE_SYSTEM, me, obj("items", new JSONArray().put(obj("text", "直播已结束"))));
            Im.dismissGroup(me.uid, room.roomId);
            return obj("roomId", room.roomId, "income", room.income);
        });
        on("hylive/room/comment", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            String text = r.need("content");
            if (text.length() > 100) throw fail("发言最多100个字");
            synchronized (store()) {
                if (!room.live) throw fail("直播已结束");
                if (!room.viewers.contains(me.uid) && !room.anchorUid.equals(me.uid)) throw fail("请先进入直播间");
                Long mutedUntil = room.muted.get(me.uid);
                if (mutedUntil != null && mutedUntil > System.currentTimeMillis()) throw fail("你已被禁言");
                room.comments.add(obj("uid", me.uid, "content", text, "time", System.currentTimeMillis()));
            }
            Sockets.liveEvent(room, LIVE_USER_MSG, me, obj("content", text, "text", text));
            return obj("content", text);
        });
        // A report from a live room: kept with its snapshots (uid + uploaded image code).
        on("hylive/report/submit", r -> {
            Store.User me = me(r);
            String type = r.need("reportType");
            if (!type.matches("[1-5]")) throw fail("请选择举报类型");
            synchronized (store()) {
                store().reports.add(obj("from", me.uid, "forUid", r.get("forUid") == null ? "" : r.get("forUid"),
                        "reportType", type, "roomId", r.get("roomId") == null ? "" : r.get("roomId"),
                        "userStatus", r.get("userStatus") == null ? "" : r.get("userStatus"),
                        "liveImgInfo", r.get("liveImgInfo") == null ? "" : r.get("liveImgInfo"),
                        "time", System.currentTimeMillis()));
            }
            return obj();
        });
        // The HN report dialog: the reasons offered (server configuration), and the report kept.
        on("hnlive/api/complaint/reasons", r -> obj("list", new JSONArray()
                .put(obj("id", 1, "content", "广告骚扰")).put(obj("id", 2, "content", "色情低俗"))
                .put(obj("id", 3, "content", "言语辱骂")).put(obj("id", 4, "content", "政治敏感"))
                .put(obj("id", 5, "content", "其他"))));
        on("hnlive/api/complaint/submit", r -> {
            Store.User me = me(r);
            String reason = r.need("reasonId");
            if (!reason.matches("[1-5]")) throw fail("请选择举报原因");
            Store.User target = other(r, "forUid");
            if (target == me) throw fail("不能举报自己");
            synchronized (store()) {
                store().reports.add(obj("from", me.uid, "forUid", target.uid, "reasonId", reason,
                        "content", r.get("content") == null ? "" : r.get("content"),
                        "remark", r.get("remark") == null ? "" : r.get("remark"),
                        "sourceId", r.get("sourceId") == null ? "" : r.get("sourceId"),
                        "imgCode", r.get("imgCode") == null ? "" : r.get("imgCode"),
                        "time", System.currentTimeMillis()));
            }
            return obj();
        });
        // The anchor's admin actions on a user's card: out of the room / silenced for 24 hours.
        on("hylive/room/kickOut", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            String uid = r.need("uid");
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以踢人");
                room.kicked.put(uid, System.currentTimeMillis() + 24 * 3600_000L);
                room.viewers.remove(uid);
                room.mic.remove(uid);
                room.applies.remove(uid);
            }
            return obj("uid", uid);
        });
        on("hylive/room/forbidWords", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            String uid = r.need("uid");
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以禁言");
                room.muted.put(uid, System.currentTimeMillis() + 24 * 3600_000L);
            }
            return obj("uid", uid);
        });
        RedPacket.register(this);
        HcLive.registerLive(this);
        on("hylive/gift/list", r -> {
            Store.User me = me(r);
            return obj("gifts", Gifts.catalog(), "balance", me.balance);
        });
        on("hylive/gift/send", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            Object[] gift = Gifts.find(r.need("propId"));
            if (gift == null) throw fail("礼物不存在");
            int count = r.getInt("count", 1);
            if (count < 1 || count > 9999) throw fail("礼物数量不正确");
            Store.User to = r.has("toUid") ? other(r, "toUid") : store().user(room.anchorUid);
            long cost = (long) (Integer) gift[2] * count;
            synchronized (store()) {
                if (!room.live) throw fail("直播已结束");
                if (to.uid.equals(me.uid)) throw fail("不能给自己送礼物");
                if (!to.uid.equals(room.anchorUid) && !room.mic.contains(to.uid)) throw fail("对方不在麦上");
                if (!store().pay(me, cost)) throw fail("钻石余额不足，请先充值");
                to.petals += cost;
                room.income += cost;
                Long before = room.consume.get(me.uid);
                room.consume.put(me.uid, (before == null ? 0 : before) + cost);
                store().giftRecords.add(obj("from", me.uid, "to", to.uid, "roomId", room.roomId, "propId", gift[0],
                        "count", count, "cost", cost, "time", System.currentTimeMillis()));
            }
            Sockets.liveEvent(room, LIVE_GIFT, me, obj("gift", Gifts.json(gift), "num", count, "comboNum", count,
                    "giftRUser", liveUser(to, null), "giftSUser", liveUser(me, null)));
            Sockets.balanceChanged(me);
            Sockets.balanceChanged(to);
            return obj("balance", me.balance, "cost", cost);
        });
        // ---- the backpack (the gift panel's private page): gifts the user owns, given free of
        // diamonds; wearable ones are put on and taken off (useStatus 1 can be used, 2 in use) ----
        on("hylive/gift/backpack", r -> {
            Store.User me = me(r);
            JSONArray list = new JSONArray();
            synchronized (store()) {
                for (Map.Entry<String, Integer> e : me.backpack.entrySet()) {
                    Object[] gift = Gifts.find(e.getKey());
                    if (gift == null || e.getValue() <= 0) continue;
                    list.put(Gifts.json(gift).put("count", e.getValue()).put("bagType", 1)
                            .put("useStatus", me.wearing.contains(e.getKey()) ? 2 : 1));
                }
            }
            return obj("gifts", list);
        });
        on("hylive/gift/backpack/send", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            Object[] gift = Gifts.find(r.need("propId"));
            if (gift == null) throw fail("礼物不存在");
            Store.User to = r.has("toUid") ? other(r, "toUid") : store().user(room.anchorUid);
            synchronized (store()) {
                if (!room.live) throw fail("直播已结束");
                if (to.uid.equals(me.uid)) throw fail("不能给自己送礼物");
                Integer owned = me.backpack.get((String) gift[0]);
                if (owned == null || owned <= 0) throw fail("背包里没有这个礼物");
                me.backpack.put((String) gift[0], owned - 1);
                to.petals += (Integer) gift[2];
                room.income += (Integer) gift[2];
                store().giftRecords.add(obj("from", me.uid, "to", to.uid, "roomId", room.roomId, "propId", gift[0],
                        "count", 1, "cost", 0, "backpack", true, "time", System.currentTimeMillis()));
            }
            Sockets.liveEvent(room, LIVE_GIFT, me, obj("gift", Gifts.json(gift), "num", 1, "comboNum", 1,
                    "giftRUser", liveUser(to, null), "giftSUser", liveUser(me, null)));
            return obj("left", me.backpack.get((String) gift[0]));
        });
        on("hylive/gift/backpack/use", r -> {
            Store.User me = me(r);
            String propId = r.need("propId");
            synchronized (store()) {
                Integer owned = me.backpack.get(propId);
                if (owned == null || owned <= 0) throw fail("背包里没有这个礼物");
                if ("0".equals(r.get("use"))) me.wearing.remove(propId);
                else me.wearing.add(propId);
                return obj("useStatus", me.wearing.contains(propId) ? 2 : 1);
            }
        });
        // The seven-person room's games (its more menu): funType 1 is the heartbeat game (心动现场),
        // which the anchor switches on and off.
        on("hylive/seven/playFunList", r -> {
            me(r);
            Store.Room room = room(r);
            JSONArray list = new JSONArray();
            if (room.liveType == 6) {
                list.put(obj("funType", 1, "title", "心动现场", "iconUrl", "", "position", 0, "status", room.heartbeatStatus));
            }
            return obj("list", list);
        });
        on("hylive/seven/changePlayFun", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            int funType = r.getInt("funType", 0);
            int status = r.getInt("status", 0);
            synchronized (store()) {
                if (room.liveType != 6 || funType != 1) throw fail("玩法不存在");
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以开启玩法");
                room.heartbeatStatus = status == 1 ? 1 : 0;
                if (room.heartbeatStatus == 0) { // switched off: the game ends
                    room.heartbeatStage = 0;
                    room.heartbeatChoices.clear();
                }
            }
            return obj("funType", funType, "status", room.heartbeatStatus);
        });
        on("hylive/seven/heartbeat/state", r -> {
            me(r);
            return heartbeatState(room(r));
        });
        on("hylive/seven/heartbeat/stage", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            int stage = r.getInt("stage", -1);
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以控制心动现场");
                if (room.heartbeatStatus != 1) throw fail("心动现场未开启");
                if (stage < 0 || stage > 5) throw fail("阶段不正确");
                if (stage == 0 || stage == 1) room.heartbeatChoices.clear(); // a new round
                room.heartbeatStage = stage;
            }
            return heartbeatState(room);
        });
        on("hylive/seven/heartbeat/select", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            String chosen = r.get("selectedId");
            synchronized (store()) {
                if (room.heartbeatStage != 2) throw fail("当前不是选择阶段");
                if (!room.mic.contains(me.uid)) throw fail("只有麦上嘉宾可以选择");
                if (chosen == null || chosen.isEmpty()) chosen = "-1";
                if (!"-1".equals(chosen) && (!room.mic.contains(chosen) || chosen.equals(me.uid))) throw fail("请选择麦上的其他嘉宾");
                room.heartbeatChoices.put(me.uid, chosen);
            }
            return heartbeatState(room);
        });
        // The anchor's hand on the seats (SeatHelper): lock them (no applications), reset them (every
        // guest leaves the mic, the seats are unlocked), clear the queue (the applications are dropped).
        on("hylive/seat/lock", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以锁定麦位");
                room.seatsLocked = "1".equals(r.get("lock"));
            }
            return obj("roomId", room.roomId, "locked", room.seatsLocked);
        });
        on("hylive/seat/reset", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            List<String> off;
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以重置麦位");
                off = new ArrayList<>(room.mic);
                room.mic.clear();
                room.seatsLocked = false;
            }
            for (String uid : off) Sockets.roomEvent(room, "mic_off", obj("uid", uid));
            return obj("roomId", room.roomId, "mic", new JSONArray());
        });
        on("hylive/seat/clear", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以清空排麦");
                room.applies.clear();
            }
            return obj("roomId", room.roomId, "applies", new JSONArray());
        });
        on("hylive/mic/cancelApply", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            synchronized (store()) {
                if (!room.applies.remove(me.uid)) throw fail("你不在申请队列中");
            }
            return obj("roomId", room.roomId);
        });
        on("hylive/mic/apply", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            synchronized (store()) {
                if (!room.live) throw fail("直播已结束");
                if (room.anchorUid.equals(me.uid)) throw fail("主持人已在麦上");
                if (room.seatsLocked) throw fail("麦位已锁定");
                if (!room.viewers.contains(me.uid)) throw fail("请先进入直播间");
                if (room.mic.contains(me.uid)) throw fail("你已在麦上");
                if (!room.applies.contains(me.uid)) room.applies.add(me.uid);
            }
            Sockets.push(room.anchorUid, obj("msgType", LIVE_MIC_APPLY, "roomId", room.roomId, "user", liveUser(me, null)));
            return obj("position", room.applies.indexOf(me.uid) + 1);
        });
        on("hylive/mic/applyList", r -> {
            me(r);
            Store.Room room = room(r);
            JSONArray list = new JSONArray();
            synchronized (store()) {
                for (String uid : room.applies) list.put(liveUser(store().user(uid), null));
            }
            return obj("list", list);
        });
        // The matchmaker panel's lists (MatchPanelRequester): the room's viewers who are not on the
        // mic, 20 a page after the pageId cursor; inviteState 1 for those queueing for the mic.
        on("hylive/mic/panelList", r -> {
            me(r);
            Store.Room room = room(r);
            String after = r.get("pageId");
            JSONArray list = new JSONArray();
            synchronized (store()) {
                boolean started = after == null || after.isEmpty();
                for (String uid : room.viewers) {
                    if (!started) {
                        started = uid.equals(after);
                        continue;
                    }
                    if (uid.equals(room.anchorUid) || room.mic.contains(uid)) continue;
                    if (list.length() == 20) break;
                    JSONObject u = liveUser(store().user(uid), null);
                    u.put("pageId", uid);
                    u.put("onlineState", 1);
                    u.put("inviteState", room.applies.contains(uid) ? 1 : 0);
                    list.put(u);
                }
            }
            return obj("list", list);
        });
        on("hylive/mic/accept", r -> {
            Store.User me = me(r);
            Store.Room room = room(r);
            Store.User guest = other(r, "gzUid", "uid");
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主持人可以同意连麦");
                if (!room.applies.remove(guest.uid)) throw fail("该用户没有申请连麦");
                if (room.mic.size() >= (room.liveType == 6 ? 6 : 2)) throw fail("麦位已满");
                room.mic.add(guest.uid);
                room.micHistory.add(guest.uid);
            }
            Sockets.liveEvent(room, LIVE_LINK_MIC, me, obj("action", "on", "participant", liveUser(guest, null)));
            return obj("mic", new JSONArray(room.mic));
        });
        on("hylive/user/follow", r -> follow(r, true));
        on("hylive/user/unfollow", r -> follow(r, false));
        on("hylive/user/balance", r -> obj("balance", me(r).balance));

        H upload = r -> {
            me(r);
            String url = keepUpload(r);
            if (url == null) throw fail("没有上传文件");
            return obj("url", url, "fileUrl", url);
        };
        on("hnlive/file/uploadCommon", upload);
        on("hylive/file/uploadCommon", upload);
        on("setup/uploadImg", upload);
    }

    /** LiveEvent.MSG_TYPE_* of the SDK (and 1010 for a mic application to the anchor: inferred). */
    static final int LIVE_USER_MSG = 1000, LIVE_ENTER = 1001, LIVE_SYSTEM = 1002, LIVE_GIFT = 1004, LIVE_LINK_MIC = 1009,
            LIVE_MIC_APPLY = 1010;

    static JSONObject follow(Req r, boolean on) throws JSONException {
        Store.User me = me(r);
        Store.User u = other(r, "forUid", "toUid", "uid");
        if (u == me) throw fail("不能关注自己");
        synchronized (store()) {
            if (on) me.follows.add(u.uid);
            else me.follows.remove(u.uid);
        }
        return obj("isFollow", on ? 1 : 0, "fansNumber", fansOf(u.uid));
    }

    /** A room in the fields of CSFLiveRoomEntity (list cards). */
    static JSONObject roomJson(Store.Room room) throws JSONException {
        Store.User a = store().user(room.anchorUid);
        JSONObject p = a.profile;
        return obj("roomId", room.roomId, "roomID", room.roomId, "uid", a.uid, "nickName", a.nickname(),
                "avatar", p.optString("avatarUrl", ""), "sex", a.sex(), "age", p.optString("age", ""),
                "provinceName", p.optString("provinceName", ""), "title", room.title, "coverUrl", p.optString("avatarUrl", ""),
                "liveType", room.liveType, "liveTag", room.liveType, "audienceCount", room.viewers.size(),
                "status", room.live ? 1 : 0, "income", String.valueOf(room.income), "playUrl", "rtmp://127.0.0.1/live/" + room.roomId,
                "seatAvatars", seatAvatars(room));
    }

    /** The seven-person room's heartbeat game: stage and choices (HeartbeatManager reads it). */
    static JSONObject heartbeatState(Store.Room room) throws JSONException {
        JSONArray list = new JSONArray();
        synchronized (store()) {
            for (Map.Entry<String, String> e : room.heartbeatChoices.entrySet()) {
                list.put(obj("uid", e.getKey(), "selectedId", e.getValue()));
            }
            return obj("roomId", room.roomId, "status", room.heartbeatStatus, "stage", room.heartbeatStage, "selections", list);
        }
    }

    /** The avatars of the guests on the room's seats (the seven-person list cards show them). */
    static JSONArray seatAvatars(Store.Room room) {
        JSONArray out = new JSONArray();
        synchronized (store()) {
            for (String uid : room.mic) {
                Store.User u = store().user(uid);
                if (u != null) out.put(u.profile.optString("avatarUrl", ""));
            }
        }
        return out;
    }

    /** A room as its page needs it: the card, the anchor, mic guests, viewers, my state. */
    static JSONObject roomDetail(Store.Room room, Store.User me) throws JSONException {
        JSONObject o = roomJson(room);
        synchronized (store()) {
            o.put("anchor", liveUser(store().user(room.anchorUid), me));
            JSONArray mic = new JSONArray();
            for (String uid : room.mic) mic.put(liveUser(store().user(uid), me));
            o.put("micUsers", mic);
            JSONArray viewers = new JSONArray();
            for (String uid : room.viewers) viewers.put(liveUser(store().user(uid), me));
            o.put("viewers", viewers);
            o.put("isAnchor", room.anchorUid.equals(me.uid) ? 1 : 0);
            o.put("onMic", room.mic.contains(me.uid) ? 1 : 0);
            o.put("applies", new JSONArray(room.applies));
            o.put("heartbeatStage", room.heartbeatStage);
            o.put("imGroupId", room.roomId);
            o.put("background", room.background);
        }
        return o;
    }

    static final int GUARD_PRICE = 300;
    static final int GUARD_DAYS = 7;

    /** Guards of an anchor still in force, most contributed first. */
    static List<Map.Entry<String, long[]>> guardsOf(String anchorUid) {
        List<Map.Entry<String, long[]>> out = new ArrayList<>();
        Map<String, long[]> g = store().guards.get(anchorUid);
        if (g != null) {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, long[]> e : g.entrySet()) if (e.getValue()[0] > now) out.add(e);
        }
        Collections.sort(out, (a, b) -> Long.compare(b.getValue()[1], a.getValue()[1]));
        return out;
    }

    /** A guard as GuardUserInfo reads it. */
    static JSONObject guardJson(Store.User u, long[] e) throws JSONException {
        long level = Math.min(10, 1 + e[1] / 1000);
        return obj("uid", u.uid, "userId", u.uid, "nickName", u.nickname(), "avatar", u.profile.optString("avatarUrl", ""),
                "contributeValue", e[1], "guardLevel", level, "level", level, "nextLevel", Math.min(10, level + 1),
                "gradeName", "守护" + level + "级", "progress", (int) (e[1] % 1000 / 10), "upgradeNeed", 1000 - e[1] % 1000,
                "expireTime", e[0]);
    }

    static JSONObject product(String name, int quantity, int yuan) throws JSONException {
        JSONArray types = new JSONArray();
        String[][] ways = {{"2", "微信支付"}, {"3", "支付宝"}}; // payWay: the order's pay type code
        for (String[] w : ways) {
            types.put(obj("payWay", w[0], "payDesc", w[1], "productId", "p" + quantity, "price", String.valueOf(yuan),
                    "payType", Integer.parseInt(w[0])));
        }
        return obj("name", name, "quantity", quantity, "priceText", "¥" + yuan, "originalPrice", "", "payTypes", types);
    }

    /** The room the request names; without one, the caller's own live room. */
    static Store.Room roomOrOwn(Req r, Store.User me) {
        if (r.any("roomId", "room_id", "roomid") != null) return room(r);
        for (Store.Room x : store().liveRooms(0)) if (x.anchorUid.equals(me.uid)) return x;
        throw fail("缺少参数 roomId");
    }

    static Store.Room room(Req r) {
        String id = r.any("roomId", "room_id", "roomid");
        if (id == null) throw fail("缺少参数 roomId");
        Store.Room room = store().rooms.get(id);
        if (room == null) throw fail("房间不存在");
        return room;
    }

    /** A user as the live SDK's LiveUser reads it. */
    static JSONObject liveUser(Store.User u, Store.User viewer) throws JSONException {
        if (u == null) return new JSONObject();
        JSONObject p = u.profile;
        String city = p.optString("provinceName", "") + p.optString("cityName", "");
        int age = 0;
        try {
            age = Integer.parseInt(p.optString("age", "0"));
        } catch (NumberFormatException ignored) {
        }
        return obj("uid", u.uid, "nickName", u.nickname(), "nickname", u.nickname(),
                "avatar", p.optString("avatarUrl", ""), "avatarUrl", p.optString("avatarUrl", ""),
                "sex", u.sex(), "age", age, "location", city, "seat", city,
                "isFollow", viewer != null && viewer.follows.contains(u.uid) ? 1 : 0,
                "roomId", u.roomId == null ? "" : u.roomId,
                "services", new JSONArray(), "usingCar", obj("svg", ""), "agoraTokenInfo", new JSONObject(),
                "isGuard", 0, "isSilence", 0, "isRealUser", 1);
    }
}
