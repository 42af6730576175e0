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
        on("hylive/liveBgList", r -> {
            me(r);
            Store.Room room = room(r);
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
            Store.Room room = room(r);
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

    static JSONObject product(String name, int quantity, int yuan) throws JSONException {
        JSONArray types = new JSONArray();
        String[][] ways = {{"wxpay", "微信支付", "2"}, {"alipay", "支付宝", "3"}};
        for (String[] w : ways) {
            types.put(obj("payWay", w[0], "payDesc", w[1], "productId", "p" + quantity, "price", String.valueOf(yuan),
                    "payType", Integer.parseInt(w[2])));
        }
        return obj("name", name, "quantity", quantity, "priceText", "¥" + yuan, "originalPrice", "", "payTypes", types);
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
                "roomId", u.roomId == null ? "" : u.roomId);
    }
}
