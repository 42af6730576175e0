package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The second family's API (HC-API, "flowers": server-center/api-huacong/...). Envelope {"retCode":1,"msg":..,"data":..}
 * (its clients read "retcode" or "retCode"; the token refresh reads only "retCode"). One account store with the
 * other APIs: a phone logs in to the same account everywhere.
 */
final class HcApi extends Routes {

    private static final String P = "server-center/api-huacong/api/";

    /** A moment. */
    static final class Moment {
        long id;
        String uid;
        int type;
        String text;
        final List<String> pics = new ArrayList<>();
        long time;
        final Set<String> likes = new LinkedHashSet<>();
        final List<JSONObject> comments = new ArrayList<>();
    }

    static final List<Moment> moments = new ArrayList<>();

    /**
     * Moment notices: another user praised (actionType 1) or commented on (2) someone's moment; "toUid" is the
     * moment's author, "read" turns true once moments/noticeList has handed the notice out.
     */
    static final List<JSONObject> notices = new ArrayList<>();

    /** App tags of the activations received. */
    static final List<String> activations = new ArrayList<>();

    /** Users waiting for a random match, in the order they asked. */
    static final List<String> matching = new ArrayList<>();

    /** The app property "loginJump" (the main page's first tab after login). */
    static int loginJump = 0;

    /** The chat's send prompt (special/current/msgPrompt): shown before a send when set (e.g. what a message costs). */
    static String msgPrompt = "";

    @Override
    public String codeField() {
        return "retCode";
    }

    HcApi() {
        synchronized (moments) {
            moments.clear();
            notices.clear();
        }
        synchronized (activations) {
            activations.clear();
        }
        synchronized (matching) {
            matching.clear();
        }
        synchronized (store()) {
            seenFollowers.clear();
        }
        HcPages.register(this);
        HcLive.register(this);
        HcUser.register(this);
        HcCalls.register(this);
        on(P + "sms/login/send_verify_code", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            store().sendSmsCode(phone);
            return obj("phone", phone);
        });
        on(P + "login/verify_code", r -> {
            String phone = r.need("phone");
            if (!store().checkSmsCode(phone, r.need("verify_code"))) throw fail("验证码错误或已过期");
            Store.User u = store().accountFor(phone);
            Object[] t = store().login(u);
            return obj("uid", u.uid, "userStatus", u.userStatus, "imSign", "local-" + u.uid, "imAllGroup", "",
                    "shortToken", t[0], "shortExpireTime", Store.SHORT_TOKEN_MS / 1000,
                    "longToken", t[1], "longExpireTime", Store.LONG_TOKEN_MS / 1000);
        });
        on(P + "token/get_short", r -> {
            Store.User u = store().byLongToken(r.get("long_token"));
            if (u == null) throw new Req.ApiError(TOKEN_INVALID, "登录已过期，请重新登录");
            Object[] t = store().refresh(u.uid, r.get("long_token"));
            return obj("shortToken", t[0], "shortExpireTime", Store.SHORT_TOKEN_MS / 1000);
        });
        // the flowers family's logout (FSSettingActivity): ends the tokens of the user the request
        // names; a request without a token (the page sends none) has no session to end and succeeds
        on("server-center/base-user/sign/app/logOut", r -> {
            Store.User u = meOrNull(r);
            if (u != null) store().logout(u.uid);
            return obj("uid", u == null ? "" : u.uid);
        });
        // the flowers family's start: the app's activation (kept per app tag) and the app properties the main
        // page reads (hd.loginJump: the tab opened after login, 0 = 交友, 1 = 社区)
        on("server-center/base-user/sign/app/app_active", r -> {
            String tag = r.get("app_tag") == null ? "" : r.get("app_tag");
            synchronized (activations) {
                activations.add(tag);
                return obj("app_tag", tag, "count", java.util.Collections.frequency(activations, tag));
            }
        });
        on("server-center/base-user/sign/app/properties", r -> obj("hd", obj("loginJump", loginJump)));
        on(P + "login/token_auth/nick_name/random", r -> {
            me(r);
            int n = Math.max(1, Math.min(10, r.getInt("count", 1)));
            String[] a = {"快乐的", "安静的", "勇敢的", "温柔的", "阳光的", "爱笑的"};
            String[] b = {"小鹿", "星星", "海风", "白云", "橘子", "月亮"};
            Random rnd = new Random();
            JSONArray names = new JSONArray();
            for (int i = 0; i < n; i++) names.put(a[rnd.nextInt(a.length)] + b[rnd.nextInt(b.length)]);
            return obj("nickNames", names);
        });

        // ---- task center (FSTaskCenterActivity via MissionCenterLoader): the server's missions, each done or not by
        // what the store holds of the user; a done mission's reward (coins to the balance) is claimed once ----
        on("server-center/api-huacong/activity/api/missionCenter/getUserMission", r -> {
            Store.User me = me(r);
            JSONArray list = new JSONArray();
            synchronized (store()) {
                for (Object[] t : MISSIONS) list.put(missionJson(me, t));
            }
            return obj("ad", "", "taskList", list);
        });
        on("server-center/api-huacong/activity/api/missionCenter/getUserMissionReward", r -> {
            Store.User me = me(r);
            int id = r.getInt("taskId", 0);
            synchronized (store()) {
                for (Object[] t : MISSIONS) {
                    if ((int) t[0] != id) continue;
                    if (!missionDone(me, id)) throw fail("任务未完成");
                    JSONArray claimed = me.profile.optJSONArray("hc_claimed_missions");
                    if (claimed == null) me.profile.put("hc_claimed_missions", claimed = new JSONArray());
                    for (int i = 0; i < claimed.length(); i++) if (claimed.getInt(i) == id) throw fail("奖励已领取");
                    claimed.put(id);
                    me.balance += (int) t[3];
                    return obj("taskId", id, "balance", me.balance);
                }
            }
            throw fail("任务不存在");
        });
        // the moments red packet: one a day, a random 1~10 coins
        on(P + "moments/missionCenter/list", r -> {
            Store.User me = me(r);
            boolean got = today().equals(me.profile.optString("hc_moments_gift_day", ""));
            JSONObject t = obj("task_id", 0, "id", 0, "task_name", "刷动态得随机红包", "task_desc", "每天可领一次",
                    "task_pic", "", "task_rewrad_pic", "", "buttonStatus", got ? 2 : 1, "status", got ? 2 : 1,
                    "progress", got ? "1/1" : "0/1", "goLink", obj("go", "Flowers_Dynamic", "link", new JSONObject()));
            return obj("taskList", new JSONArray().put(t));
        });
        on(P + "moments/receiveMomentsGift", r -> {
            Store.User me = me(r);
            synchronized (store()) {
                if (today().equals(me.profile.optString("hc_moments_gift_day", ""))) return obj("code", 11);
                int coins = 1 + new Random().nextInt(10);
                me.balance += coins;
                me.profile.put("hc_moments_gift_day", today());
                return obj("code", 10, "momentsReceiveInfo", obj("receiveDescription", "恭喜获得" + coins + "金币"));
            }
        });

        // ---- daily sign-in (FSSignInDialog / SignInDialog): one sign a day; the n-th day of a run of days gets the
        // n-th gift of the server's 7-day table (petals), and a missed day starts the run again ----
        on(P + "userSign/receiveSignGift", r -> {
            Store.User me = me(r);
            synchronized (store()) {
                String today = today();
                if (today.equals(me.profile.optString("hc_sign_day", ""))) return obj("code", -10, "msg", "今天已经签到过了");
                int run = nextSignRun(me);
                me.profile.put("hc_sign_day", today);
                me.profile.put("hc_sign_run", run);
                me.petals += SIGN_GIFTS[run - 1];
                return obj("code", 10, "signGiftInfo", obj("type", "huabanjifen", "giftAmount", SIGN_GIFTS[run - 1], "logoUrl", "",
                        "receiveDescription", "第" + run + "天签到，获得" + SIGN_GIFTS[run - 1] + "花瓣积分", "bottomDescription", ""));
            }
        });
        on(P + "userSign/userSignList", r -> {
            Store.User me = me(r);
            boolean signedToday = today().equals(me.profile.optString("hc_sign_day", ""));
            int run = me.profile.optInt("hc_sign_run", 0);
            JSONArray days = new JSONArray();
            for (int d = 1; d <= 7; d++) {
                JSONObject gift = obj("id", d, "giftName", "花瓣积分", "type", "huabanjifen", "giftAmount", SIGN_GIFTS[d - 1],
                        "sortnum", d, "logoUrl", "", "description", "第" + d + "天");
                // 10: received, 20: not yet
                days.put(obj("signReceiveList", new JSONArray().put(gift), "receiveStatus", d <= run ? 10 : 20));
            }
            return obj("signStatus", signedToday ? 1 : 0, "signList", days);
        });

        // ---- app update check: the newest published release above the caller's version ----
        on("server-center/base-user/sign/app/version", r -> {
            int have = r.getInt("versionCode", 0);
            JSONObject newest = null;
            synchronized (store()) {
                for (JSONObject rel : store().releases) {
                    if (rel.getInt("versionCode") > have && (newest == null || rel.getInt("versionCode") > newest.getInt("versionCode"))) {
                        newest = rel;
                    }
                }
            }
            if (newest == null) return obj("hasNew", 0, "versionCode", have);
            return obj("hasNew", 1, "versionCode", newest.getInt("versionCode"), "versionName", newest.optString("versionName"),
                    "content", newest.optString("content"), "force", newest.optInt("force"), "size", newest.optInt("size"),
                    "downloadUrl", fileUrl(newest.getString("file")));
        });

        // ---- user info ----
        on(P + "user_info/query_user_info", r -> {
            Store.User me = me(r);
            Store.User u = r.has("uid") ? other(r, "uid") : me;
            return obj("userInfo", hcUser(u, me));
        });
        on(P + "user_info/modify_user_info", r -> {
            Store.User me = me(r);
            int changed = 0;
            synchronized (store()) {
                for (String f : HC_EDITABLE) {
                    String v = r.get(f);
                    // the profile form after a first login (UserInfoPresenter) sends nick_name
                    if (v == null && f.equals("nickName")) v = r.get("nick_name");
                    if (v == null) continue;
                    // the name and introduction page (FSModifyNameOrDescPresenter) sends its text URL-encoded
                    try {
                        if (f.equals("nickName") || f.equals("remark")) v = java.net.URLDecoder.decode(v, "UTF-8");
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                    if ((f.equals("height") || f.equals("weight")) && !v.matches("\\d{2,3}")) throw fail("身高体重需为数字");
                    if (f.equals("nickName") && (v.isEmpty() || v.length() > 12)) throw fail("昵称需为1~12个字");
                    me.profile.put("hc_" + f, v);
                    if (f.equals("nickName")) me.profile.put("nickname", v);
                    if (f.equals("height")) me.profile.put("height", v);
                    if (f.equals("income")) me.profile.put("income", v);
                    if (f.equals("gender")) {
                        // the form's codes: 0 = male, 1 = female; set once, like the other family's set-up
                        if (!v.equals("0") && !v.equals("1")) throw fail("性别不正确");
                        String sex = v.equals("1") ? "f" : "m";
                        if (!me.sex().isEmpty() && !me.sex().equals(sex)) throw fail("性别设置后不可修改");
                        me.profile.put("sex", sex);
                    }
                    changed++;
                }
                // a new user's profile is complete once it has a nickname, a gender and a birthday
                if (me.userStatus == 1 && me.profile.has("nickname") && !me.sex().isEmpty()
                        && !me.profile.optString("hc_birthday", "").isEmpty()) me.userStatus = 2;
            }
            if (changed == 0) throw fail("没有要修改的资料");
            return obj("userInfo", hcUser(me, me));
        });

        // ---- live rooms (the same rooms as the LIVE-API's) ----
        on(P + "live/room/room_list", r -> {
            Store.User me = me(r);
            JSONArray all = new JSONArray();
            for (Store.Room room : store().liveRooms(0)) {
                Store.User a = store().user(room.anchorUid);
                JSONObject info = obj("roomId", room.roomId, "title", room.title, "roomPlayType", room.liveType,
                        "audienceCount", room.viewers.size(), "coverUrl", a.profile.optString("avatarUrl", ""),
                        "coverPicture", a.profile.optString("avatarUrl", ""), "notice", "", "activityScore", room.income);
                all.put(obj("roomInfo", info, "userInfo", userInfo(a), "roomId", room.roomId, "uid", a.uid));
            }
            return obj("roomList", page(all, r.getInt("pageNo", 1), r.getInt("pageSize", 20)));
        });
        on(P + "live/room/create_room", r -> {
            Store.User me = me(r);
            int type = r.getInt("roomPlayType", 1);
            Store.Room room = store().openRoom(me, r.get("title"), type);
            synchronized (store()) {
                room.viewers.clear();
                room.mic.clear();
            }
            return flRoom(room, me).put("isAnchor", 1);
        });
        on(P + "live/room/into_room", r -> {
            Store.User me = me(r);
            Store.Room room = LiveApi.room(r);
            synchronized (store()) {
                if (!room.live) throw fail("直播已结束");
                Long kickedUntil = room.kicked.get(me.uid);
                if (kickedUntil != null && kickedUntil > System.currentTimeMillis()) throw fail("你已被踢出直播间，24小时内无法进入");
                if (!room.anchorUid.equals(me.uid)) room.viewers.add(me.uid);
                room.maxViewers = Math.max(room.maxViewers, room.viewers.size());
            }
            Sockets.liveEvent(room, LiveApi.LIVE_ENTER, me, obj("entrant", LiveApi.liveUser(me, null), "viewerCount", room.viewers.size()));
            return flRoom(room, me).put("isAnchor", room.anchorUid.equals(me.uid) ? 1 : 0);
        });
        on(P + "live/room/out_room", r -> {
            Store.User me = me(r);
            Store.Room room = LiveApi.room(r);
            synchronized (store()) {
                room.viewers.remove(me.uid);
                room.mic.remove(me.uid);
            }
            return obj("roomId", room.roomId);
        });
        on(P + "live/room/end_room", r -> {
            Store.User me = me(r);
            Store.Room room = LiveApi.room(r);
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主播可以结束直播");
                if (room.live) room.endTime = System.currentTimeMillis();
                room.live = false;
            }
            // the room hears it is over (IM 1031 to its group); the answer is the live's bill
            Im.sendGroup(Sockets.SYSTEM_UID, room.roomId, obj("msgType", 1031, "roomId", room.roomId).toString());
            long secs = (room.endTime - room.startTime) / 1000;
            return obj("roomId", room.roomId, "income", room.income, "liveTime", secs,
                    "liveTimeStr", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60),
                    "sumPetalsScore", room.income, "sumPetalsScoreStr", String.valueOf(room.income),
                    "sumAudienceCount", room.viewers.size(), "maxActivityScore", 0, "selfInfo", userInfo(me));
        });
        on(P + "live/room/room_manage", r -> {
            Store.User me = me(r);
            Store.Room room = LiveApi.room(r);
            String title = r.get("title");
            String welcome = r.any("welcome", "liveChatNotice");
            synchronized (store()) {
                if (!room.anchorUid.equals(me.uid)) throw fail("只有主播可以修改房间信息");
                if (title != null) {
                    if (title.trim().isEmpty()) throw fail("名字不可为空");
                    if (title.length() > 16) throw fail("名字最多16个字");
                    room.title = title;
                }
                if (welcome != null) {
                    if (welcome.length() > 16) throw fail("欢迎语最多16个字");
                    room.welcome = welcome;
                }
            }
            return obj("roomId", room.roomId, "title", room.title, "welcome", room.welcome);
        });
        on(P + "live/room/send_chat", r -> {
            Store.User me = me(r);
            Store.Room room = LiveApi.room(r);
            String text = r.need("info");
            if (text.length() > 100) throw fail("发言最多100个字");
            synchronized (store()) {
                if (!room.live) throw fail("直播已结束");
                if (!room.viewers.contains(me.uid) && !room.anchorUid.equals(me.uid)) throw fail("请先进入直播间");
                room.comments.add(obj("uid", me.uid, "content", text, "time", System.currentTimeMillis()));
            }
            // the room's rows (FLLiveChatUserMessageHolder) show the rich text: the sender's name, then the words; the server
            // tells the whole room, the sender's own screen too
            String rich = new JSONArray().put(obj("type", 1, "text", me.nickname() + "：", "color", "#E9C48B"))
                    .put(obj("type", 1, "text", text)).toString();
            Sockets.liveEvent(room, LiveApi.LIVE_USER_MSG, me, obj("content", text, "text", text, "richText", rich), Sockets.SYSTEM_UID);
            return obj("info", text);
        });

        // ---- 1:1 messages ----
        on("server-center/app-msg/api/msg/send/hc", r -> {
            Store.User me = me(r);
            Store.User to = other(r, "anotherUid");
            if (to == me) throw fail("不能给自己发消息");
            if (to.blacklist.contains(me.uid)) throw fail("对方已将你拉黑");
            int type = r.getInt("type", 1);
            String content = r.get("content") == null ? "" : r.get("content");
            if (type == 1 && content.isEmpty()) throw fail("消息内容为空");
            Store.Message m = store().addMessage(me.uid, to.uid, null, type, content, r.get("trans"));
            // the other side's IM hears the chat event (3000: the sender and the message, as FlowerMessageFactory reads a push)
            Im.sendC2C(me.uid, to.uid, obj("msgType", 3000, "userInfo", chatUser(me), "message", hcMessage(m)).toString());
            return obj("messageID", String.valueOf(m.id), "sessionID", hcMessage(m).getString("sessionId"), "trans", r.get("trans"),
                    "createTime", time(m.time));
        });
        on("server-center/app-msg/api/msg/syncList/hc", r -> {
            Store.User me = me(r);
            long since = CsApi.parseTime(r.get("startTime"));
            int size = Math.max(1, Math.min(100, r.getInt("size", 20)));
            JSONArray users = new JSONArray();
            JSONObject byUser = new JSONObject();
            List<Store.Message> ms = store().messagesOf(me.uid, since);
            for (int i = 0; i < ms.size() && i < size; i++) {
                Store.Message m = ms.get(i);
                String otherUid = m.from.equals(me.uid) ? m.to : m.from;
                if (!byUser.has(otherUid)) {
                    byUser.put(otherUid, new JSONArray());
                    users.put(chatUser(store().user(otherUid)));
                }
                byUser.getJSONArray(otherUid).put(hcMessage(m));
            }
            return obj("userInfo", users, "msgList", byUser);
        });

        // the prompt the chat shows before sending (none unless the server sets one)
        on(P + "special/current/msgPrompt", r -> {
            me(r);
            return obj("chatConfigMsg", msgPrompt, "isShowChatConfig", msgPrompt.isEmpty() ? 0 : 1, "sendType", r.get("sendType"));
        });
        // entering a chat (or a notice page) reads what the other side sent; leaving it only says so
        on("server-center/app-msg/api/msg/enter/hc", r -> {
            Store.User me = me(r);
            Store.User other = other(r, "anotherUid");
            int read = 0;
            synchronized (store()) {
                for (Store.Message m : store().conversation(me.uid, other.uid)) {
                    if (m.to.equals(me.uid) && !m.read) {
                        m.read = true;
                        read++;
                    }
                }
            }
            return obj("anotherUid", other.uid, "read", read);
        });
        on("server-center/app-msg/api/msg/exit/hc", r -> obj("anotherUid", other(r, "anotherUid").uid, "uid", me(r).uid));
        // a session's history ("a_b", as hcMessage names it): the `size` newest messages before startTime ("0" = now)
        on("server-center/app-msg/api/msg/getLastMsgList/hc", r -> {
            Store.User me = me(r);
            String[] pair = r.need("sessionID").split("_", 2);
            if (pair.length != 2 || (!pair[0].equals(me.uid) && !pair[1].equals(me.uid))) throw fail("会话不存在");
            long before = CsApi.parseTime(r.get("startTime"));
            int size = Math.max(1, Math.min(50, r.getInt("size", 10)));
            List<Store.Message> all = store().conversation(pair[0], pair[1]);
            List<Store.Message> older = new ArrayList<>();
            for (Store.Message m : all) if (before == 0 || m.time < before) older.add(m);
            JSONArray out = new JSONArray();
            // newest first: the chat keeps the first ten of eleven (the eleventh only says more are left)
            for (int i = older.size() - 1; i >= Math.max(0, older.size() - size); i--) out.put(hcMessage(older.get(i)));
            return obj("msgList", out, "userInfo", new JSONArray().put(chatUser(store().user(pair[0]))).put(chatUser(store().user(pair[1]))));
        });

        // ---- follows ----
        on("server-center/api-huacong/user/follow/api/follow", r -> {
            Store.User me = me(r);
            Store.User to = other(r, "to_uid");
            if (to == me) throw fail("不能关注自己");
            synchronized (store()) {
                me.follows.add(to.uid);
            }
            return obj("flag", true);
        });
        on("server-center/api-huacong/user/follow/api/un/follow", r -> {
            Store.User me = me(r);
            Store.User to = other(r, "to_uid");
            synchronized (store()) {
                me.follows.remove(to.uid);
            }
            return obj("flag", false);
        });
        on("server-center/api-huacong/user/follow/verify_follow", r -> {
            Store.User me = me(r);
            Store.User to = other(r, "to_uid");
            return obj("flag", me.follows.contains(to.uid));
        });

        // the like lists (LikeListActivity): who follows me / whom I follow, each with whether it is mutual
        on("server-center/api-huacong/user/follow/follow/getFollowMeUsers", r -> followList(r, false));
        on("server-center/api-huacong/user/follow/follow/getMyFollowUsers", r -> followList(r, true));
        // the messages tab's header: followers not yet seen (del/new_follow_me_uids marks them seen), with avatars
        on("server-center/api-huacong/user/follow/api/get/new_follow_me_uid_count", r -> {
            Store.User me = me(r);
            int size = Math.max(0, r.getInt("size", 3));
            JSONArray avatars = new JSONArray();
            int total = 0;
            synchronized (store()) {
                Set<String> seen = seenFollowers.get(me.uid);
                for (Store.User u : store().users.values()) {
                    if (!u.follows.contains(me.uid) || (seen != null && seen.contains(u.uid))) continue;
                    if (total++ < size) avatars.put(obj("uid", u.uid, "avatar", u.profile.optString("avatarUrl", "")));
                }
            }
            return obj("newFollowMeTotal", total, "newFollowUsers", avatars, "newCallTotal", 0, "newCallUsers", new JSONArray());
        });
        on("server-center/api-huacong/user/follow/api/del/new_follow_me_uids", r -> {
            Store.User me = me(r);
            synchronized (store()) {
                Set<String> seen = seenFollowers.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
                for (Store.User u : store().users.values()) if (u.follows.contains(me.uid)) seen.add(u.uid);
            }
            return obj("uid", me.uid);
        });

        // ---- moments ----
        on(P + "moments/publish", r -> {
            Store.User me = me(r);
            int type = r.getInt("type", 1);
            String text = r.get("text") == null ? "" : r.get("text");
            if (type < 1 || type > 4) throw fail("动态类型不正确");
            if (type == 1 && text.isEmpty()) throw fail("请输入动态内容");
            if (text.length() > 500) throw fail("动态最多500个字");
            Moment m = new Moment();
            for (Object[] f : r.allFiles) {
                String name = "m" + store().nextId() + ext((String) f[1]);
                synchronized (store()) {
                    store().files.put(name, (byte[]) f[2]);
                }
                m.pics.add(fileUrl(name));
            }
            if (type != 1 && m.pics.isEmpty()) throw fail("请选择图片或视频");
            m.id = store().nextId();
            m.uid = me.uid;
            m.type = type;
            m.text = text;
            m.time = System.currentTimeMillis();
            synchronized (moments) {
                moments.add(m);
            }
            return obj("momentID", String.valueOf(m.id));
        });
        on(P + "moments/list", r -> list(r, null));
        on(P + "moments/userList", r -> list(r, other(r, "targetUser").uid));
        on(P + "moments/like", r -> {
            Store.User me = me(r);
            Moment m = moment(r);
            boolean liked;
            synchronized (moments) {
                liked = m.likes.add(me.uid);
                if (!liked) m.likes.remove(me.uid);
            }
            if (liked) notice(m, me, 1, "");
            return obj("status", 0, "rate", "0", "likeFlag", liked, "likeCount", m.likes.size()); // no like rewards here
        });
        on(P + "moments/comment", r -> {
            Store.User me = me(r);
            Moment m = moment(r);
            String content = r.need("content");
            if (content.length() > 200) throw fail("评论最多200个字");
            JSONObject c = obj("id", String.valueOf(store().nextId()), "momentsId", String.valueOf(m.id),
                    "content", content, "insertTime", String.valueOf(System.currentTimeMillis()),
                    "userInfo", userInfo(me), "revertId", r.get("revertId"),
                    "targetUserName", r.get("targetUserName"), "children", new JSONArray());
            synchronized (moments) {
                if (r.has("revertId")) {
                    JSONObject parent = null;
                    for (JSONObject x : m.comments) if (x.optString("id").equals(r.get("revertId"))) parent = x;
                    if (parent == null) throw fail("评论不存在");
                    parent.getJSONArray("children").put(c);
                } else {
                    m.comments.add(c);
                }
            }
            notice(m, me, 2, content);
            return c;
        });
        // the user's notices, newest first, from the given time ("yyyy-MM-dd HH:mm:ss") back
        on(P + "moments/noticeList", r -> {
            Store.User me = me(r);
            String start = r.has("start") ? r.get("start") : time(System.currentTimeMillis());
            int size = Math.max(1, Math.min(50, r.getInt("size", 20)));
            JSONArray out = new JSONArray();
            synchronized (moments) {
                for (int i = notices.size() - 1; i >= 0 && out.length() < size; i--) {
                    JSONObject n = notices.get(i);
                    if (!me.uid.equals(n.optString("toUid")) || n.optString("insertTime").compareTo(start) > 0) continue;
                    n.put("read", true);
                    out.put(n);
                }
            }
            return obj("list", out);
        });
        on(P + "moments/getUnRead", r -> {
            Store.User me = me(r);
            int count = 0;
            synchronized (moments) {
                for (JSONObject n : notices) if (me.uid.equals(n.optString("toUid")) && !n.optBoolean("read")) count++;
            }
            return obj("unReadCount", count);
        });
        on(P + "moments/detail", r -> {
            Store.User me = me(r);
            Moment m = moment(r);
            JSONArray comments = new JSONArray();
            synchronized (moments) {
                for (JSONObject c : m.comments) comments.put(c);
            }
            return obj("moments", momentJson(m, me), "commentList", comments);
        });
        on(P + "moments/delete", r -> {
            Store.User me = me(r);
            Moment m = moment(r);
            if (!m.uid.equals(me.uid)) throw fail("只能删除自己的动态");
            synchronized (moments) {
                moments.remove(m);
            }
            return obj("momentID", String.valueOf(m.id));
        });
        // ---- the 1:1 call room (base-room): room info, start of the call's time, heartbeat, end ----
        // the talk time a profile shows: the user's calls from their start to their end (or now)
        on("server-center/base-room/call/core/api/user_call_msec", r -> {
            me(r);
            Store.User u = other(r, "uid");
            long total = 0;
            synchronized (store()) {
                for (Store.Call c : store().calls.values()) {
                    if (c.startTime <= 0 || !(u.uid.equals(c.callerUid) || u.uid.equals(c.calleeUid))) continue;
                    total += (c.endTime > 0 ? c.endTime : System.currentTimeMillis()) - c.startTime;
                }
            }
            return obj("callMsec", total);
        });
        on("server-center/base-room/api/room/call_info", r -> {
            Store.User me = me(r);
            Store.Call c = call(r, me);
            // the user's phone enters the call room: its RTC client joins the room's channel (the one callInfo names)
            io.agora.rtc.RtcEngine.userJoined("call-" + c.roomId, Integer.parseInt(me.uid));
            return callInfo(c, me);
        });
        // a random match (FS match home page / FSStartMatchActivity): the user joins the match queue; stop_meta leaves it
        on("server-center/base-room/mate/api/create", r -> {
            Store.User me = me(r);
            synchronized (matching) {
                matching.remove(me.uid);
                matching.add(me.uid);
                return obj("uid", me.uid, "waitCount", matching.size() - 1, "isNew", r.getInt("is_new", 0));
            }
        });
        on("server-center/base-room/mate/api/stop_meta", r -> {
            Store.User me = me(r);
            synchronized (matching) {
                matching.remove(me.uid);
            }
            return obj("uid", me.uid);
        });
        on("server-center/base-room/api/room/start_call", r -> {
            Store.User me = me(r);
            Store.Call c = call(r, me);
            synchronized (store()) {
                if (c.status == 3) throw fail("通话已结束");
                if (c.status == 1) {
                    c.status = 2;
                    c.startTime = System.currentTimeMillis();
                }
            }
            return callInfo(c, me);
        });
        on("server-center/base-room/api/heartbeat/refresh", r -> {
            Store.User me = me(r);
            Store.Call c = call(r, me);
            synchronized (store()) {
                c.heartbeats.put(me.uid, System.currentTimeMillis());
            }
            return obj("roomId", c.roomId, "statusValue", c.status, "heartbeat", 5000);
        });
        on("server-center/base-room/api/room/end_call/auth_token", r -> {
            Store.User me = me(r);
            Store.Call c = call(r, me);
            synchronized (store()) {
                if (c.status != 3) {
                    c.status = 3;
                    c.endTime = System.currentTimeMillis();
                    c.endUid = r.get("end_uid") == null || r.get("end_uid").isEmpty() ? me.uid : r.get("end_uid");
                    c.endType = r.get("end_type") == null ? "" : r.get("end_type");
                    // the room is over: both sides hear it on the call's IM group (msgType 1031, LiveRoomOverEvent)
                    Im.sendGroup(Sockets.SYSTEM_UID, "call-" + c.roomId, obj("msgType", 1031, "roomId", c.roomId).toString());
                }
            }
            return obj("roomId", c.roomId, "statusValue", c.status, "callMsec", c.startTime == 0 ? 0 : c.endTime - c.startTime);
        });
    }

    /** The call room the request names (room_id) that the user takes part in, else an error. */
    static Store.Call call(Req r, Store.User me) {
        String id = r.need("room_id");
        Store.Call c;
        synchronized (store()) {
            c = store().calls.get(id);
        }
        if (c == null) throw fail("房间不存在");
        if (!me.uid.equals(c.callerUid) && !me.uid.equals(c.calleeUid)) throw fail("不在该通话中");
        return c;
    }

    /** countDownMsec: how long before the call's end its renewal panel opens (the room counts up to usableMsec). */
    static final long RENEWAL_WARNING_MS = 60 * 1000L;

    /** A call room as CallRoomDataLoader reads it: roomInfo {room, callInfo, anchors (both users with their RTC token)}. */
    static JSONObject callInfo(Store.Call c, Store.User me) throws JSONException {
        long now = System.currentTimeMillis();
        long used = c.startTime == 0 ? 0 : (c.endTime == 0 ? now : c.endTime) - c.startTime;
        JSONObject room = obj("statusValue", c.status, "roomId", c.roomId, "roomUid", c.callerUid, "roomType", "CALL",
                "coverUrl", "", "endType", c.endType, "roomGroupId", "call-" + c.roomId);
        JSONObject info = obj("statusValue", c.status, "beginMsec", c.startTime, "usableMsec", c.usableMs,
                "callMsec", used, "overTime", String.valueOf(Math.max(0, c.usableMs - used)), "intimate", 0,
                "intimatConvertPetal", 0, "countDownMsec", RENEWAL_WARNING_MS);
        JSONArray anchors = new JSONArray();
        for (String uid : new String[]{c.callerUid, c.calleeUid}) {
            Store.User u = store().user(uid);
            if (u == null) continue;
            // Each side's RTC token here is a plain string built from the room id and the uid,
            // unlike an Agora token, which a token server signs with the project's app
            // certificate.
            anchors.put(userInfo(u).put("roomId", c.roomId).put("endType", c.endType).put("statusValue", c.status)
                    .put("agoraUid", u.uid).put("agoraToekn", "rtc-" + c.roomId + "-" + u.uid)
                    .put("channelName", "call-" + c.roomId).put("agoraChannelName", "call-" + c.roomId));
        }
        return obj("roomInfo", obj("room", room, "callInfo", info, "anchors", anchors));
    }

    /** Per user, the followers the messages tab's header has shown as seen. */
    static final java.util.Map<String, Set<String>> seenFollowers = new java.util.HashMap<>();

    /** A like list page: {"info": [{"userInfo", "bothFollow"}]}, page_index from 1. */
    static JSONObject followList(Req r, boolean mine) throws JSONException {
        Store.User me = me(r);
        JSONArray all = new JSONArray();
        synchronized (store()) {
            for (Store.User u : store().users.values()) {
                if (u == me || !(mine ? me.follows.contains(u.uid) : u.follows.contains(me.uid))) continue;
                boolean both = me.follows.contains(u.uid) && u.follows.contains(me.uid);
                all.put(obj("userInfo", hcUser(u, me), "bothFollow", both ? 1 : 0));
            }
        }
        return obj("info", page(all, r.getInt("page_index", 1), r.getInt("page_size", 20)));
    }

    /** Fields the profile pages send to modify_user_info. */
    static final String[] HC_EDITABLE = {"nickName", "birthday", "province_code", "city_code", "remark", "remark_other",
            "objective", "height", "weight", "income", "occupationCode", "gender"};

    /** A user as live.userinfo.bean.UserInfo reads it. */
    static JSONObject hcUser(Store.User u, Store.User viewer) throws JSONException {
        JSONObject p = u.profile;
        JSONObject o = userInfo(u);
        o.put("birthday", p.optString("hc_birthday", p.optString("birthday", "")));
        o.put("height", num(p.optString("hc_height", p.optString("height", "0"))));
        o.put("weight", num(p.optString("hc_weight", "0")));
        o.put("income", p.optString("hc_income", p.optString("income", "")));
        o.put("remark", p.optString("hc_remark", ""));
        // the signature that lists print under the name (the like lists' "… 喜欢你"): the user's introduction
        o.put("signature", p.optString("hc_remark", ""));
        o.put("remarkOther", p.optString("hc_remark_other", ""));
        o.put("objective", p.optString("hc_objective", ""));
        o.put("occupation", obj("code", p.optString("hc_occupationCode", "0"), "name", ""));
        o.put("region", obj("province", obj("code", p.optString("hc_province_code", ""), "name", p.optString("provinceName", "")),
                "city", obj("code", p.optString("hc_city_code", ""), "name", p.optString("cityName", ""))));
        o.put("isFollow", viewer.follows.contains(u.uid) ? 1 : 0);
        o.put("userStatus", u.userStatus);
        o.put("onlineState", u.online ? 1 : 0);
        o.put("novice", HcPages.novice(u) ? 1 : 0);
        o.put("photoAlbum", p.optJSONArray("hc_album"));
        if (viewer == u) {
            o.put("account", p.optString("account", ""));
            // the account page's real-name state (has 1 once a verification was passed and kept)
            o.put("completePhone", u.phone);
            o.put("realnamnAuthInfo", obj("has", p.optInt("hc_realname_has", 0), "realName", p.optString("hc_realname", ""),
                    "cardNumber", "", "cardType", 0));
            o.put("imSign", "local-" + u.uid);
            o.put("imAllGroup", "");
        }
        return o;
    }

    static String time(long ms) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(ms));
    }

    /** A chat user as FlowerUserJsonHelper reads it ("utype" above 0: a system account, e.g. the notices). */
    static JSONObject chatUser(Store.User u) throws JSONException {
        return obj("uid", u.uid, "nickName", u.nickname(), "avatar", u.profile.optString("avatarUrl", ""),
                "gender", "f".equals(u.sex()) ? 2 : "m".equals(u.sex()) ? 1 : 0, "vip", 0, "novice", HcPages.novice(u) ? 1 : 0, "utype", u.profile.optInt("utype", 0));
    }

    /** A message as FlowerMessageParser reads it. */
    static JSONObject hcMessage(Store.Message m) throws JSONException {
        Object content;
        String c = m.content == null ? "" : m.content.trim();
        try {
            content = c.startsWith("[") ? new JSONArray(c) : c.startsWith("{") ? new JSONObject(c) : obj("type", 1, "text", c);
        } catch (JSONException e) {
            content = obj("type", 1, "text", c);
        }
        String a = m.from.compareTo(m.to) < 0 ? m.from : m.to;
        String b = a.equals(m.from) ? m.to : m.from;
        JSONObject o = obj("msgId", String.valueOf(m.id), "sessionId", a + "_" + b, "createTime", time(m.time),
                "modifyTime", time(m.time), "messageType", m.type, "fromUid", m.from, "toUid", m.to,
                "content", content, "status", m.read ? 1 : 0);
        // a voice or image: its file (url, duration or size) as the chat sent it
        if (content instanceof JSONObject && ((JSONObject) content).has("url")) o.put("enclosure", content);
        return o;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String ext(String fileName) {
        return fileName != null && fileName.contains(".")
                ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
    }

    /** Keeps a notice for the moment's author when another user acts on it. */
    static void notice(Moment m, Store.User from, int actionType, String content) throws JSONException {
        if (m.uid.equals(from.uid)) return;
        JSONObject n = obj("toUid", m.uid, "actionType", actionType, "uid", from.uid, "nickName", from.nickname(),
                "avatar", from.profile.optString("avatarUrl", ""), "momentsId", String.valueOf(m.id), "moments", m.text,
                "content", content, "insertTime", time(System.currentTimeMillis()), "read", false);
        synchronized (moments) {
            notices.add(n);
        }
    }

    /** Keeps a moment as moments/publish does; returns its id. */
    static String addMoment(String uid, int type, String text) {
        Moment m = new Moment();
        m.id = store().nextId();
        m.uid = uid;
        m.type = type;
        m.text = text;
        m.time = System.currentTimeMillis();
        synchronized (moments) {
            moments.add(m);
        }
        return String.valueOf(m.id);
    }

    static Moment byId(String id) {
        synchronized (moments) {
            for (Moment m : moments) if (String.valueOf(m.id).equals(id)) return m;
        }
        return null;
    }

    static List<String> texts(String uid) {
        List<String> out = new ArrayList<>();
        synchronized (moments) {
            for (Moment m : moments) if (m.uid.equals(uid)) out.add(m.text);
        }
        return out;
    }

    static List<String> comments(String momentId) {
        List<String> out = new ArrayList<>();
        Moment m = byId(momentId);
        if (m == null) return out;
        synchronized (moments) {
            for (JSONObject c : m.comments) out.add(c.optString("content"));
        }
        return out;
    }

    static List<String> likes(String momentId) {
        Moment m = byId(momentId);
        if (m == null) return new ArrayList<>();
        synchronized (moments) {
            return new ArrayList<>(m.likes);
        }
    }

    static Moment moment(Req r) {
        String id = r.need("momentID");
        synchronized (moments) {
            for (Moment m : moments) if (String.valueOf(m.id).equals(id)) return m;
        }
        throw fail("动态不存在或已删除");
    }

    static JSONObject list(Req r, String uid) throws JSONException {
        Store.User me = me(r);
        int start = Math.max(0, r.getInt("start", 0));
        int size = Math.max(1, Math.min(50, r.getInt("size", 20)));
        JSONArray out = new JSONArray();
        synchronized (moments) {
            int skipped = 0;
            for (int i = moments.size() - 1; i >= 0 && out.length() < size; i--) {
                Moment m = moments.get(i);
                if (uid != null && !m.uid.equals(uid)) continue;
                if (skipped++ < start) continue;
                out.put(momentJson(m, me));
            }
        }
        return obj("list", out, "start", start + out.length());
    }

    /** A user as UserInfoParser reads it. */
    /**
     * A room as the FL live room reads its entry: the room card (with its play type and notice), the anchor, the user's
     * own seat with the RTC channel token ("selfInfo"), the users on the mic ("pusherInfo") and the heartbeat sign.
     */
    static JSONObject flRoom(Store.Room room, Store.User me) throws JSONException {
        Store.User anchor = store().user(room.anchorUid);
        JSONObject info = LiveApi.roomJson(room).put("roomPlayType", room.liveType).put("notice", room.welcome)
                .put("groupID", room.roomId); // the room's IM group
        JSONArray pushers = new JSONArray().put(flUser(anchor, room, 0));
        for (String uid : room.mic) {
            Store.User u = store().user(uid);
            if (u != null && !uid.equals(room.anchorUid)) pushers.put(flUser(u, room, pushers.length()));
        }
        int seat = me.uid.equals(room.anchorUid) ? 0 : room.mic.contains(me.uid) ? 1 : -1;
        return obj("roomId", room.roomId, "roomInfo", info, "userInfo", userInfo(anchor),
                "selfInfo", flUser(me, room, seat), "pusherInfo", pushers, "heartBeatSign", "hb-" + room.roomId);
    }

    /** A user in an FL room: the user card, its seat (-1 off the mic) and its RTC token for the room's channel. */
    static JSONObject flUser(Store.User u, Store.Room room, int seat) throws JSONException {
        // As in callInfo, the RTC token is just "rtc-", the room id and the uid joined, not a
        // token signed with an Agora app certificate.
        JSONObject token = obj("uid", u.uid, "role", seat >= 0 ? "1" : "2", "channelName", room.roomId,
                "token", "rtc-" + room.roomId + "-" + u.uid);
        return userInfo(u).put("seatNo", seat).put("isMute", 2).put("tokenInfo", token); // 2: the mic open (1 muted)
    }

    static JSONObject userInfo(Store.User u) throws JSONException {
        JSONObject p = u.profile;
        return obj("uid", u.uid, "nickName", u.nickname(), "name", u.nickname(), "avatar", p.optString("avatarUrl", ""),
                "gender", "f".equals(u.sex()) ? 2 : "m".equals(u.sex()) ? 1 : 0, "age", p.optString("age", ""),
                "province", p.optString("provinceName", ""), "city", p.optString("cityName", ""), "status", u.userStatus);
    }

    /** Petals given on the 1st..7th day of a run of daily sign-ins. */
    static final int[] SIGN_GIFTS = {100, 100, 200, 200, 300, 300, 500};

    /** The task center's missions: id, name, page that does it, reward coins. */
    static final Object[][] MISSIONS = {
            {1, "完善个人资料", "FSEditUserInfoActivity", 20},
            {2, "发布一条动态", "PublishDynamicActivity", 10},
            {3, "关注一位用户", "Flowers_Main", 10},
    };

    static boolean missionDone(Store.User u, int id) {
        switch (id) {
            case 1: return u.userStatus == 2;
            case 2:
                synchronized (moments) {
                    for (Moment m : moments) if (m.uid.equals(u.uid)) return true;
                }
                return false;
            case 3: return !u.follows.isEmpty();
            default: return false;
        }
    }

    static JSONObject missionJson(Store.User u, Object[] t) throws JSONException {
        int id = (int) t[0];
        boolean done = missionDone(u, id);
        boolean claimed = false;
        JSONArray c = u.profile.optJSONArray("hc_claimed_missions");
        for (int i = 0; c != null && i < c.length(); i++) claimed |= c.getInt(i) == id;
        int button = claimed ? 2 : done ? 1 : 0;
        return obj("task_id", id, "id", id, "task_name", t[1], "task_desc", "+" + t[3] + "金币", "task_pic", "",
                "task_rewrad_pic", "", "buttonStatus", button, "status", button, "progress", (done ? 1 : 0) + "/1",
                "goLink", obj("go", t[2], "link", new JSONObject()));
    }

    /** The day of the run a sign-in today makes: the day after yesterday's, else 1 (a missed day starts again). */
    static int nextSignRun(Store.User u) {
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        return yesterday.equals(u.profile.optString("hc_sign_day", "")) ? u.profile.optInt("hc_sign_run", 0) % 7 + 1 : 1;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    /** A moment as DynamicDataBean reads it. */
    static JSONObject momentJson(Moment m, Store.User viewer) throws JSONException {
        Store.User u = store().user(m.uid);
        JSONArray pics = new JSONArray();
        for (String url : m.pics) pics.put(obj("url", url, "width", 0, "height", 0));
        return obj("id", String.valueOf(m.id), "type", m.type, "status", 1, "content", obj("text", m.text, "pics", pics),
                "likeCount", m.likes.size(), "commentCount", m.comments.size(), "shareCount", 0,
                "likeFlag", m.likes.contains(viewer.uid), "insertTime", String.valueOf(m.time),
                "userInfo", userInfo(u), "follow", viewer.follows.contains(u.uid) ? 1 : 0);
    }
}
