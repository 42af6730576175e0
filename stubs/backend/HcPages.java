package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * HC-API requests that the FS pages send as they open (match home, me tab, call room, chat): balances, member
 * badges, sign-in days, invitation binding, the match queue's counts, red-packet and rain state, and the server's
 * configured texts. Answers are built from the {@link Store} and {@link HcApi}'s state.
 */
final class HcPages {

    private static final String P = "server-center/api-huacong/api/";

    /** Free match calls a day (day_init's "surplus" counts down from it). */
    static final int FREE_MATCH_CALLS = 3;

    /** Red-packet rain rounds: start hours of the day; each round lasts {@link #RAIN_MINUTES}. */
    static final int[] RAIN_HOURS = {12, 20};
    static final int RAIN_MINUTES = 10;

    /** The server's configured texts: match barrage and call hints. */
    static final String[] BARRAGE = {"有人刚刚匹配成功啦", "真诚交友，从打招呼开始", "今天也要开心哦"};
    static final String[] CALL_HINTS = {"文明通话，友善交流", "请勿透露个人财产信息", "通话中请注意保护隐私"};

    private HcPages() {
    }

    static void register(HcApi api) {
        // ---- balances and member badges (a badge is bought; no payment completes here, so a member is only one a
        // test made through "hc_exclusive_<type>": the time it runs until) ----
        api.on(P + "special/current/account", r -> {
            Store.User me = Routes.me(r);
            return Routes.obj("petalsScore", String.valueOf(me.petals), "balance", String.valueOf(me.balance));
        });
        api.on(P + "special/current/getBaseExclusiveLogo", r -> badge(Routes.me(r), r.getInt("type", 0)));
        api.on(P + "special/current/getBatchBaseExclusiveLogo", r -> {
            Routes.me(r);
            JSONArray list = new JSONArray();
            for (String uid : r.need("uids").split(",")) {
                Store.User u = Routes.store().user(uid.trim());
                if (u != null) list.put(badge(u, r.getInt("type", 0)));
            }
            return Routes.obj("batchExclusiveLogo", list);
        });
        // a random gift of the catalogue for a source (chat, call room), in GiftProp's fields
        api.on(P + "special/prop/fromInfo", r -> {
            Routes.me(r);
            r.need("fromId");
            Object[] g = Gifts.CATALOG[new Random().nextInt(Gifts.CATALOG.length)];
            return Gifts.json(g).put("propIconUrl", "").put("propSvg", "").put("showText", "");
        });

        // ---- the sign-in days as the task center's strip shows them: the day to sign next is marked ----
        api.on(P + "userSign/missionCenterUserSignList", r -> {
            Store.User me = Routes.me(r);
            boolean signedToday = HcApi.today().equals(me.profile.optString("hc_sign_day", ""));
            int current = signedToday ? me.profile.optInt("hc_sign_run", 0) : HcApi.nextSignRun(me);
            JSONArray days = new JSONArray();
            for (int d = 1; d <= 7; d++) {
                days.put(Routes.obj("logoUrl", "", "topDescription", "第" + d + "天",
                        "bottomDescription", "+" + HcApi.SIGN_GIFTS[d - 1] + "花瓣", "colorStatus", d == current ? 1 : 0));
            }
            return Routes.obj("signStatus", signedToday ? 1 : 0, "missionSignList", days);
        });

        // ---- invitation: a user binds one inviter (by the inviter's uid), never themself ----
        api.on("server-center/api-huacong/share/noSign/inviteRecordNew/api/isHasInvitation",
                r -> Routes.obj("flg", Routes.me(r).profile.optString("hc_inviter", "").isEmpty()));
        api.on("server-center/api-huacong/share/noSign/inviteRecordNew/api/inviteRewardSave", r -> {
            Store.User me = Routes.me(r);
            Store.User inviter = Routes.store().user(r.need("account"));
            synchronized (Routes.store()) {
                if (inviter == null || inviter == me) throw Routes.fail("邀请码不正确");
                if (!me.profile.optString("hc_inviter", "").isEmpty()) throw Routes.fail("已绑定过邀请人");
                me.profile.put("hc_inviter", inviter.uid);
            }
            return Routes.obj("uid", me.uid, "inviter", inviter.uid);
        });

        // ---- the match page: avatars of real users, the queue's size, the match heartbeat, today's free calls ----
        api.on("server-center/base-user/api/source/ai/avatar", r -> {
            List<String> urls = new ArrayList<>();
            synchronized (Routes.store()) {
                for (Store.User u : Routes.store().users.values()) {
                    String a = u.profile.optString("avatarUrl", "");
                    if (!a.isEmpty()) urls.add(a);
                }
            }
            Collections.shuffle(urls);
            return Routes.obj("avatars", new JSONArray(urls.subList(0, Math.min(urls.size(), Math.max(0, r.getInt("count", 10))))));
        });
        api.on("server-center/base-room/mate/api/mate/count", r -> {
            synchronized (HcApi.matching) {
                return Routes.obj("mateTotal", HcApi.matching.size());
            }
        });
        api.on("server-center/base-room/mate/api/mate/call", r -> {
            Store.User me = Routes.me(r);
            synchronized (HcApi.matching) {
                if (!HcApi.matching.contains(me.uid)) throw Routes.fail("未在匹配中");
                int total = HcApi.matching.size();
                // another user waits: the two leave the queue and are asked to confirm the match (IM 5003)
                for (String uid : HcApi.matching) {
                    Store.User other = Routes.store().user(uid);
                    if (other == null || other == me) continue;
                    HcApi.matching.remove(me.uid);
                    HcApi.matching.remove(uid);
                    HcCalls.offerPair(me, other);
                    break;
                }
                return Routes.obj("heartbeat", 3, "mateTotal", total);
            }
        });
        api.on("server-center/base-room/mate/api/barrage", r -> {
            JSONArray calls = new JSONArray();
            synchronized (Routes.store()) {
                for (Store.Call c : Routes.store().calls.values()) {
                    Store.User a = Routes.store().user(c.callerUid);
                    Store.User b = Routes.store().user(c.calleeUid);
                    if (a != null && b != null) calls.put(a.nickname() + "和" + b.nickname() + "刚刚通话了");
                }
            }
            return Routes.obj("defaults", new JSONArray(BARRAGE), "calls", calls);
        });
        api.on("server-center/base-room/api/call/count/token_auth/day_init", r -> {
            Store.User me = Routes.me(r);
            int surplus = FREE_MATCH_CALLS - callsToday(me);
            JSONArray topic = new JSONArray();
            if (surplus <= 0) topic.put(Routes.obj("type", 1, "text", "今日免费匹配次数已用完，明天再来吧"));
            return Routes.obj("surplus", Math.max(0, surplus), "content", Routes.obj("content", topic));
        });
        api.on("server-center/base-room/call/core/api/call_hint", r -> Routes.obj("contents", new JSONArray(CALL_HINTS)));

        // ---- new users' red packet and match gift, the rain rounds, the rank entry ----
        // a new user's red packets: for the first 7 days one a day (the day's packet can be taken that day only)
        api.on(P + "redPacket/info", r -> {
            Store.User me = Routes.me(r);
            String logo = placeholder("newuser_red_packet.png");
            return Routes.obj("redPacketInfo", Routes.obj("newuserTcLogoUrl", logo, "newuserFcLogoUrl", logo,
                    "novice", novice(me) ? 1 : 0, "fcStatus", novice(me) && !received(me, newUserDay(me)) ? 1 : 0));
        });
        api.on("server-center/api-huacong/api/redPacket/newuserRedPacketList", r -> {
            Store.User me = Routes.me(r);
            JSONArray days = new JSONArray();
            int today = newUserDay(me);
            for (int d = 0; d < NEWUSER_GIFTS.length; d++) {
                // 0 not yet, 10 to take (today), 20 taken, 30 missed
                int status = received(me, d) ? 20 : d == today ? 10 : d > today ? 0 : 30;
                JSONObject gift = Routes.obj("receiveId", d + 1, "detailId", d + 1, "uid", me.uid, "receiveStatus", status,
                        "giftName", "花瓣积分", "type", "1", "giftAmount", NEWUSER_GIFTS[d], "sortnum", d + 1,
                        "description", NEWUSER_GIFTS[d] + "花瓣", "logoUrl", "", "dateStatus", d == today ? 1 : 0,
                        "receiveDescription", "已领取" + NEWUSER_GIFTS[d] + "花瓣");
                days.put(Routes.obj("receiveStatus", status, "giftReceiveList", new JSONArray().put(gift)));
            }
            return Routes.obj("tcStatus", novice(me) ? 1 : 0, "bottomDescription", "新人7天，每天登录可领一个红包",
                    "redPacketList", days);
        });
        // code 10: taken (the card opens), 20: a message why not
        api.on("server-center/api-huacong/api/redPacket/receiveRedPacket", r -> {
            Store.User me = Routes.me(r);
            synchronized (Routes.store()) {
                int today = newUserDay(me);
                for (String id : r.need("receiveList").split(",")) {
                    int d = Integer.parseInt(id.trim()) - 1;
                    if (!novice(me) || d < 0 || d >= NEWUSER_GIFTS.length) return Routes.obj("code", 20, "msg", "红包不存在");
                    if (received(me, d)) return Routes.obj("code", 20, "msg", "红包已领取");
                    if (d != today) return Routes.obj("code", 20, "msg", d > today ? "还没到领取时间" : "红包已过期");
                }
                for (String id : r.need("receiveList").split(",")) {
                    int d = Integer.parseInt(id.trim()) - 1;
                    JSONArray taken = me.profile.optJSONArray("hc_newuser_taken");
                    if (taken == null) me.profile.put("hc_newuser_taken", taken = new JSONArray());
                    taken.put(d);
                    me.petals += NEWUSER_GIFTS[d];
                }
                return Routes.obj("code", 10, "msg", "领取成功", "petals", me.petals);
            }
        });
        api.on(P + "matchGift/info", r -> {
            Store.User me = Routes.me(r);
            boolean received = HcApi.today().equals(me.profile.optString("hc_match_gift_day", ""));
            return Routes.obj("matchGiftInfo", Routes.obj("logoUrl", "", "status", received ? 0 : 1, "matchGiftSec", 60));
        });
        // code 20: a round is raining now; 10: seconds to the next round (rainGiftInfo.nextRoundTime)
        api.on(P + "rain/nextRoundTime", r -> {
            if (rainRound() != null) return Routes.obj("code", 20, "status", 0, "msg", "红包雨进行中");
            Calendar now = Calendar.getInstance();
            int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            int wait = 24 * 60 * 60;
            for (int h : RAIN_HOURS) {
                int toStart = ((h * 60 - minute + 24 * 60) % (24 * 60)) * 60 - now.get(Calendar.SECOND);
                wait = Math.min(wait, toStart);
            }
            return Routes.obj("code", 10, "status", 0, "msg", "", "rainGiftInfo", Routes.obj("nextRoundTime", wait));
        });
        api.on("server-center/api-huacong/activity/noSign/bd/api/isListShow", r -> {
            synchronized (Routes.store()) {
                return Routes.obj("isShow", !Routes.store().giftRecords.isEmpty());
            }
        });

        // the moments' browsing task: a round of circles a day; reporting the round's end (its detailId) makes its
        // reward wait (15) until the day's moments gift is taken (20); a new day starts with a round to run (10)
        api.on(P + "moments/giftRoundInfo", r -> {
            Store.User me = Routes.me(r);
            String today = HcApi.today();
            synchronized (Routes.store()) {
                if (today.equals(me.profile.optString("hc_moments_gift_day", ""))) return Routes.obj("code", 20);
                if ("1".equals(r.get("detailId")) && today.equals(r.get("dateSign"))) me.profile.put("hc_moments_round_day", today);
                if (today.equals(me.profile.optString("hc_moments_round_day", ""))) return Routes.obj("code", 15);
            }
            return Routes.obj("code", 10, "giftRoundInfo", Routes.obj("circleTime", 30, "circleCount", 3, "sortnum", 1,
                    "dateSign", today, "detailId", "1"));
        });
        // a rain round's red packet: one per user and round, a random 1~10 petals (code 10), else code 20 and why
        api.on(P + "rain/reiveRainGift", r -> {
            Store.User me = Routes.me(r);
            String round = rainRound();
            synchronized (Routes.store()) {
                if (round == null) return Routes.obj("code", 20, "msg", "红包雨还没开始");
                if (round.equals(me.profile.optString("hc_rain_round", ""))) return Routes.obj("code", 20, "msg", "本轮红包已领过了");
                int petals = 1 + new Random().nextInt(10);
                me.profile.put("hc_rain_round", round);
                me.petals += petals;
                return Routes.obj("code", 10, "rainGiftList", Routes.obj("logoUrl", "", "bottomDescription", "花瓣积分",
                        "giftAmount", petals, "roundReceiveStatus", 1, "roundTotalStatus", 0, "type", 1,
                        "receiveDescription", "恭喜获得" + petals + "花瓣积分"));
            }
        });
        // the match gift: once a day (the page asks after matchGiftSec of matching)
        api.on(P + "matchGift/receiveMatchGift", r -> {
            Store.User me = Routes.me(r);
            synchronized (Routes.store()) {
                if (HcApi.today().equals(me.profile.optString("hc_match_gift_day", ""))) return Routes.obj("code", 20);
                me.profile.put("hc_match_gift_day", HcApi.today());
                me.petals += 20;
                return Routes.obj("code", 10, "matchGiftList", Routes.obj("giftName", "花瓣积分", "type", "1", "logoUrl", "",
                        "bottomDescription", "匹配礼物", "giftAmount", 20, "receiveDescription", "恭喜获得20花瓣积分"));
            }
        });
        // the friends tab: "tag" 1 recommends users of the other sex with a complete profile; without it, the users
        // met in calls today; pages from page_no 1
        api.on("server-center/api-huacong/mate/aip/query_today_mate_users", r -> {
            Store.User me = Routes.me(r);
            long today = startOfToday();
            JSONArray users = new JSONArray();
            synchronized (Routes.store()) {
                java.util.Set<String> met = new java.util.LinkedHashSet<>();
                for (Store.Call call : Routes.store().calls.values()) {
                    if (call.openTime < today) continue;
                    if (me.uid.equals(call.callerUid)) met.add(call.calleeUid);
                    if (me.uid.equals(call.calleeUid)) met.add(call.callerUid);
                }
                for (Store.User u : Routes.store().users.values()) {
                    boolean pick = "1".equals(r.get("tag"))
                            ? u != me && u.userStatus == 2 && !u.sex().equals(me.sex())
                            : met.contains(u.uid);
                    if (pick) users.put(Routes.obj("userInfo", HcApi.hcUser(u, me), "vip", 0,
                            "bothFollow", me.follows.contains(u.uid) && u.follows.contains(me.uid) ? 1 : 0));
                }
            }
            return Routes.obj("users", Routes.page(users, r.getInt("page_no", 1), r.getInt("page_size", 20)));
        });

        // ---- adverts: an ad service is not rebuilt here; it has no campaigns, so every place gets none ----
        api.on(P + "Ad/getad", r -> Routes.obj("adlist", new JSONArray(), "location", r.get("location")));
    }

    /** Petals of a new user's red packet on the 1st..7th day. */
    static final int[] NEWUSER_GIFTS = {10, 20, 30, 50, 80, 100, 200};

    /** A user is new for 7 days from the account's creation. */
    static boolean novice(Store.User u) {
        return newUserDay(u) < NEWUSER_GIFTS.length;
    }

    static int newUserDay(Store.User u) {
        return (int) ((System.currentTimeMillis() - u.createdAt) / 86400000L);
    }

    private static boolean received(Store.User u, int day) {
        JSONArray taken = u.profile.optJSONArray("hc_newuser_taken");
        for (int i = 0; taken != null && i < taken.length(); i++) if (taken.optInt(i) == day) return true;
        return false;
    }

    /** The URL of a placeholder picture the server shows (one solid red square), made once per store. */
    static String placeholder(String name) {
        synchronized (Routes.store()) {
            if (!Routes.store().files.containsKey(name)) {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0xE53935);
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                try {
                    javax.imageio.ImageIO.write(img, "png", out);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                Routes.store().files.put(name, out.toByteArray());
            }
        }
        return LocalBackend.baseUrl() + "/files/" + name;
    }

    /** The rain round raining now ("day hour"), or null between rounds. */
    static String rainRound() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (int h : RAIN_HOURS) {
            if (minute >= h * 60 && minute < h * 60 + RAIN_MINUTES) return HcApi.today() + " " + h;
        }
        return null;
    }

    private static JSONObject badge(Store.User u, int type) throws org.json.JSONException {
        long until = u.profile.optLong("hc_exclusive_" + type, 0);
        boolean member = until > System.currentTimeMillis();
        return Routes.obj("uid", u.uid, "type", type, "status", member ? 1 : 0,
                "overdueTime", member ? String.valueOf(until) : "", "day", member ? (until - System.currentTimeMillis()) / 86400000L : 0);
    }

    private static int callsToday(Store.User me) {
        long today = startOfToday();
        int n = 0;
        synchronized (Routes.store()) {
            for (Store.Call call : Routes.store().calls.values()) {
                if (me.uid.equals(call.callerUid) && call.openTime >= today) n++;
            }
        }
        return n;
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }
}
