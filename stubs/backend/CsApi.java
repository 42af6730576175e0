/*
 * Registers its path handlers in the constructor through Routes.on, and the handlers answer with
 * JSON objects. Handlers resolve the caller with me or meOrNull, check parameters, and throw fail
 * with a user-facing message on bad input. They change the shared Store while holding its lock.
 * Pushes to other users go through Im and Sockets outside that lock. Message attachment URLs sit
 * in the static ATTACHMENTS map, keyed by message id and guarded by its own lock. The static
 * helpers build the user, message and paging JSON that the handlers share.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The program's own API (CS-API, "courtship"): paths of ApiConstants / ApiPath / ApiUrls and the request classes
 * that name their paths. Envelope {"retcode":1,"msg":..,"data":..}; -401 = short token no longer valid.
 */
final class CsApi extends Routes {

    /** Price of a summon when no free one is left (diamonds). */
    static final int SUMMON_PRICE = 20;

    @Override
    public String codeField() {
        return "retcode";
    }

    CsApi() {
        // ---- start and login ----
        on("/hnlive/app/initData", r -> {
            Store.User u = meOrNull(r);
            int online = 0;
            synchronized (store()) {
                for (Store.User x : store().users.values()) if (x.online) online++;
            }
            return obj("serverTime", System.currentTimeMillis(),
                    "liveApiBase", LocalBackend.baseUrl() + "/live/",
                    "onlineCount", online,
                    "loggedIn", u != null ? 1 : 0,
                    "summonPrice", SUMMON_PRICE,
                    // the public square group chat (IM group)
                    "squareInfo", obj("groupId", SQUARE_GROUP, "nickname", "广场", "roomUid", Sockets.SYSTEM_UID));
        });
        on("/hnlive/user/sendSmsCode", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            store().sendSmsCode(phone);
            return obj("phone", phone, "expireSeconds", Store.SMS_CODE_MS / 1000);
        });
        on("/hnlive/user/phoneLogin", r -> {
            String phone = r.need("phone");
            String code = r.need("code");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            if (!store().checkSmsCode(phone, code)) throw fail("验证码错误或已过期");
            Store.User u = store().accountFor(phone);
            Im.kickDevice(u.uid);
            return loginData(u);
        });
        on("/hnlive/user/oneKeyLogin", r -> {
            // An operator (one-key) token can't be checked here: refused. A phone brought by the install
            // channel logs in only an account that this phone has already made with an SMS code.
            if (r.has("oneKeyToken") || r.has("carrierToken") || r.has("appToken")) throw fail("一键登录不可用，请使用验证码登录");
            String phone = r.need("phone");
            Store.User u = store().userByPhone(phone);
            if (u == null) throw fail("该手机号未注册，请使用验证码登录");
            Im.kickDevice(u.uid);
            return loginData(u);
        });
        on("/hnlive/user/autoLogin", r -> {
            Store.User u = store().byLongToken(r.any("longToken", "token"));
            if (u == null || r.has("uid") && !r.get("uid").equals(u.uid)) throw new Req.ApiError(TOKEN_INVALID, "登录已过期，请重新登录");
            return loginData(u);
        });
        on("/hnlive/user/refreshToken", r -> {
            Object[] t = store().refresh(r.need("uid"), r.need("longToken"));
            if (t == null) throw new Req.ApiError(TOKEN_INVALID, "登录已过期，请重新登录");
            return obj("shortToken", t[0], "expireTime", t[1]);
        });
        on("/hnlive/user/logout", r -> {
            store().logout(me(r).uid);
            return obj();
        });
        on("/hnlive/user/setUp", r -> {
            Store.User u = me(r);
            String name = r.need("nickname");
            String sex = r.need("sex");
            int age = r.getInt("age", -1);
            if (name.length() > 12) throw fail("昵称最多12个字");
            if (!sex.equals("m") && !sex.equals("f")) throw fail("性别不正确");
            if (age < 18 || age > 80) throw fail("年龄需在18~80岁之间");
            synchronized (store()) {
                String old = u.sex();
                if (!old.isEmpty() && !old.equals(sex)) throw fail("性别设置后不可修改");
                u.profile.put("nickname", name);
                u.profile.put("sex", sex);
                u.profile.put("age", String.valueOf(age));
                u.userStatus = 2;
            }
            return obj("userStatus", u.userStatus, "avatarUrl", u.profile.optString("avatarUrl", ""));
        });

        on("/hnlive/user/partnerPhone", r -> {
            // The partner apps (jy, bh) can't be asked here: no partner account is signed in on this device,
            // so no phone is bound (the page then offers this app's own login).
            String partner = r.need("partner");
            if (!partner.equals("jy") && !partner.equals("bh")) throw fail("不支持的合作应用");
            return obj("partner", partner, "phone", "");
        });

        on("/hnlive/user/invitationInfo", r -> {
            Store.User me = me(r);
            String code;
            synchronized (store()) {
                code = me.profile.optString("invitationCode", "");
                if (code.isEmpty()) {
                    code = Long.toString(Long.parseLong(me.uid) * 7 + 1000, 36).toUpperCase();
                    me.profile.put("invitationCode", code);
                }
            }
            String url = LocalBackend.baseUrl() + "/cs/invite?code=" + code;
            return obj("qrCode", url, "shareUrl", url, "shareTitle", me.nickname() + "邀请你来相亲",
                    "shareContent", "我的邀请码：" + code, "shareImageUrl", me.profile.optString("avatarUrl", ""),
                    "invitationCode", code);
        });
        on("/hnlive/user/invitationList", r -> {
            // the users who registered with my invitation code (profile "invitedBy"), newest first
            Store.User me = me(r);
            JSONArray list = new JSONArray();
            synchronized (store()) {
                for (Store.User u : store().users.values()) {
                    if (!me.uid.equals(u.profile.optString("invitedBy"))) continue;
                    list.put(obj("uid", u.uid, "nickname", u.nickname(), "avatarUrl", u.profile.optString("avatarUrl", ""),
                            "inviteTime", u.profile.optLong("invitedAt", 0)));
                }
            }
            return obj("list", page(list, r.getInt("page", 1), r.getInt("size", 20)));
        });
        on("/hnlive/user/companyName", r -> {
            me(r);
            Store.User u = other(r, "forUid");
            return obj("companyName", u.profile.optString("fxCompanyName", ""));
        });

        // ---- lists ----
        on("/hnlive/room/list", r -> { Req q = new Req(r.method, "/hylive/room/list"); q.params.putAll(r.params); q.headers.putAll(r.headers); return new LiveApi().handle(q); });
        // The old entertainment list (RecreationListPresenter): live single rooms, those of anchors I follow first,
        // paged by the last room id sent (cursor).
        on("/hnlive/room/recreationList", r -> {
            Store.User me = me(r);
            String cursor = r.get("cursor");
            int size = Math.max(1, Math.min(50, r.getInt("size", 20)));
            List<Store.Room> all = new ArrayList<>();
            List<Store.Room> others = new ArrayList<>();
            for (Store.Room x : store().liveRooms(2)) (me.follows.contains(x.anchorUid) ? all : others).add(x);
            all.addAll(others);
            JSONArray follow = new JSONArray();
            JSONArray recommend = new JSONArray();
            boolean started = cursor == null || cursor.isEmpty();
            String last = "";
            int taken = 0;
            for (Store.Room x : all) {
                if (!started) {
                    started = x.roomId.equals(cursor);
                    continue;
                }
                if (taken == size) break;
                (me.follows.contains(x.anchorUid) ? follow : recommend).put(LiveApi.roomJson(x));
                last = x.roomId;
                taken++;
            }
            return obj("followList", follow, "recommendList", recommend, "cursor", last);
        });
        on("/hnlive/room/tabList", r -> obj("tabs", new JSONArray()
                .put(obj("id", "1", "name", "相亲", "type", "blind"))
                .put(obj("id", "2", "name", "娱乐", "type", "recreation"))));

        // ---- account ----
        on("/hnlive/user/accountInfo", r -> {
            Store.User u = me(r);
            return obj("uid", u.uid, "balance", String.valueOf(u.balance), "flowerScore", u.petals);
        });
        on("/hnlive/square/userCard", r -> {
            me(r);
            Store.User u = other(r, "uid", "forUid");
            JSONObject p = u.profile;
            JSONObject o = obj("uid", u.uid, "account", p.optString("account", u.uid),
                    "avatarUrl", p.optString("avatarUrl", ""), "nickName", u.nickname(),
                    "age", p.optString("age", ""), "sex", u.sex(),
                    "loveTypeDetails", p.optString("loveTypeDetails", ""));
            if (!p.optString("provinceName").isEmpty()) o.put("province", obj("provinceName", p.optString("provinceName")));
            if (!p.optString("cityName").isEmpty()) o.put("city", obj("cityName", p.optString("cityName")));
            return o;
        });

        // ---- the square chat (SquareChatActivity's enter / history / send helpers) ----
        // Square messages are kept with the square's IM group; a sent one goes to the group's members as IM event 2000.
        on("/hnlive/square/enter", r -> {
            me(r);
            return obj("list", squareMessages(Long.MAX_VALUE, 20));
        });
        on("/hnlive/square/exit", r -> {
            me(r);
            return obj("roomUid", r.get("roomUid"));
        });
        on("/hnlive/square/history", r -> {
            me(r);
            long before = parseTime(r.get("createTime"));
            return obj("list", squareMessages(before == 0 ? Long.MAX_VALUE : before, r.getInt("pageSize", 20)));
        });
        on("/hnlive/square/send", r -> {
            Store.User me = me(r);
            int type = r.getInt("msgType", 2);
            String content = r.get("content") == null ? "" : r.get("content");
            Store.Message m = store().addMessage(me.uid, null, SQUARE_GROUP, type, content, r.get("ext"));
            keepAttachment(m, r.get("attUrl"));
            JSONObject message = squareMessage(m).put("trans", r.get("trans"));
            // The square's push is the message itself, its event type in "msgType" (its own type stays in "messageType").
            Im.sendGroup(me.uid, SQUARE_GROUP, new JSONObject(message.toString()).put("msgType", 2000).toString());
            return message;
        });

        // ---- profiles, follows, blacklist, chat, orders ----
        // (the presenters of these pages are not in the tree: these paths are this server's own)
        on("/hnlive/user/info", r -> {
            Store.User me = me(r);
            Store.User u = r.has("forUid") ? other(r, "forUid") : me;
            return userJson(u, me);
        });
        on("/hnlive/user/modify", r -> {
            Store.User me = me(r);
            int changed = 0;
            synchronized (store()) {
                for (String f : EDITABLE) {
                    String v = r.get(f);
                    if (v == null) continue;
                    if (f.equals("nickname") && (v.isEmpty() || v.length() > 12)) throw fail("昵称需为1~12个字");
                    if (f.equals("age") && !v.matches("\\d+")) throw fail("年龄不正确");
                    if (f.equals("age") && (Integer.parseInt(v) < 18 || Integer.parseInt(v) > 80)) throw fail("年龄需在18~80岁之间");
                    if (f.equals("height") && !v.isEmpty() && !v.matches("\\d{2,3}")) throw fail("身高不正确");
                    me.profile.put(f, v);
                    changed++;
                }
                if (changed == 0) throw fail("没有要修改的资料");
            }
            return userJson(me, me);
        });
        on("/hnlive/user/phoneAuth", r -> {
            // phone verification: the code sent to the phone proves it; a phone bound to another account is refused
            Store.User me = me(r);
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            Store.User owner = store().userByPhone(phone);
            if (owner != null && owner != me) throw fail("该手机号已绑定其他账号");
            if (!store().checkSmsCode(phone, r.need("code"))) throw fail("验证码错误或已过期");
            synchronized (store()) {
                store().uidByPhone.put(phone, me.uid);
                me.profile.put("phoneVerified", "1");
                me.profile.put("protectPhone", phone.substring(0, 3) + "****" + phone.substring(7));
            }
            return userJson(me, me);
        });
        on("/hnlive/user/avatarAuth", r -> {
            // the current avatar goes to review (isAvatarAuth 2); a default avatar or another picture is refused
            Store.User me = me(r);
            synchronized (store()) {
                String avatar = me.profile.optString("avatarUrl", "");
                if (avatar.isEmpty() || me.profile.optInt("isDefAvatar", 0) == 1) throw fail("请先上传本人真实头像");
                if (!avatar.equals(r.get("avatarUrl"))) throw fail("头像已更换，请重新提交");
                if (me.profile.optString("isAvatarAuth").equals("1")) throw fail("头像已认证");
                me.profile.put("isAvatarAuth", "2");
            }
            return userJson(me, me);
        });
        on("/hnlive/user/uploadAvatar", r -> {
            Store.User me = me(r);
            String url = keepUpload(r);
            if (url == null) throw fail("没有上传图片");
            synchronized (store()) {
                me.profile.put("avatarUrl", url);
                me.profile.put("isDefAvatar", 0);
                me.profile.put("isAvatarAuth", "0"); // a new avatar is not verified
            }
            return obj("avatarUrl", url);
        });
        on("/hnlive/user/follow", r -> LiveApi.follow(r, true));
        on("/hnlive/user/unfollow", r -> LiveApi.follow(r, false));
        on("/hnlive/user/followList", r -> userList(r, true));
        on("/hnlive/user/fansList", r -> userList(r, false));
        on("/hnlive/user/blacklist/add", r -> {
            Store.User me = me(r);
            Store.User u = other(r, "forUid", "uid");
            if (u == me) throw fail("不能拉黑自己");
            synchronized (store()) {
                me.blacklist.add(u.uid);
                me.follows.remove(u.uid);
            }
            return obj();
        });
        on("/hnlive/user/blacklist/remove", r -> {
            Store.User me = me(r);
            synchronized (store()) {
                me.blacklist.remove(other(r, "forUid", "uid").uid);
            }
            return obj();
        });
        on("/hnlive/user/recommendList", r -> {
            Store.User me = me(r);
            JSONArray list = new JSONArray();
            synchronized (store()) {
                for (Store.User u : store().users.values()) {
                    if (u == me || u.userStatus != 2 || u.sex().equals(me.sex()) || u.blacklist.contains(me.uid)
                            || me.blacklist.contains(u.uid)) continue;
                    list.put(userJson(u, me));
                }
            }
            String prefixUid = r.get("prefixUid");
            if (prefixUid != null && !prefixUid.isEmpty()) list = afterUid(list, prefixUid);
            JSONArray out = page(list, prefixUid == null || prefixUid.isEmpty() ? r.getInt("page", 1) : 1, r.getInt("size", 20));
            String last = out.length() == 0 ? "" : out.getJSONObject(out.length() - 1).optString("uid");
            return obj("list", out, "pageInfo", obj("prefixUid", last, "hasMore", list.length() > out.length()));
        });
        on("/hnlive/call/request", r -> {
            Store.User me = me(r);
            Store.User to = other(r, "toUid");
            if (to == me) throw fail("不能向自己发起通话");
            if (to.blacklist.contains(me.uid)) throw fail("对方已将你拉黑");
            Store.Message m = store().addMessage(me.uid, to.uid, null, 1, "向你发起了通话请求", null);
            Im.sendC2C(me.uid, to.uid, chatPush(m));
            return obj("toUid", to.uid, "message", Chat.messageJson(m));
        });
        on("/hnlive/chat/send", r -> {
            Store.User me = me(r);
            Store.User to = other(r, "toUid");
            String content = r.need("content");
            int type = r.getInt("msgType", 1);
            if (to == me) throw fail("不能给自己发消息");
            if (to.blacklist.contains(me.uid)) throw fail("对方已将你拉黑");
            Store.Message m = store().addMessage(me.uid, to.uid, null, type, content, r.get("ext"));
            keepAttachment(m, r.get("attUrl"));
            Im.sendC2C(me.uid, to.uid, chatPush(m));
            return sent(Chat.messageJson(m), r).put("intimacy", intimacy(me.uid, to.uid));
        });
        on("/hnlive/chat/history", r -> {
            Store.User me = me(r);
            Store.User other = other(r, "toUid", "forUid");
            JSONArray list = new JSONArray();
            for (Store.Message m : store().conversation(me.uid, other.uid)) {
                list.put(Chat.messageJson(m));
                if (m.to.equals(me.uid)) m.read = true;
            }
            return obj("list", list);
        });
        on("/hnlive/chat/sendGift", r -> {
            Store.User me = me(r);
            Store.User to = other(r, "toUid");
            Object[] gift = Gifts.find(r.need("propId"));
            if (gift == null) throw fail("礼物不存在");
            if (to == me) throw fail("不能给自己送礼物");
            int price = (Integer) gift[2];
            Store.Message m;
            synchronized (store()) {
                if (!store().pay(me, price)) throw fail("钻石余额不足，请先充值");
                to.petals += price;
                m = store().addMessage(me.uid, to.uid, null, 5, (String) gift[1], Gifts.json(gift).toString());
            }
            Im.sendC2C(me.uid, to.uid, chatPush(m));
            Sockets.balanceChanged(me);
            Sockets.balanceChanged(to);
            return sent(obj("balance", String.valueOf(me.balance), "message", Chat.messageJson(m)), r)
                    .put("intimacy", intimacy(me.uid, to.uid));
        });
        on("/hnlive/chat/uploadFile", r -> {
            me(r);
            String url = keepUpload(r);
            if (url == null) throw fail("没有上传文件");
            return obj("url", url);
        });
        on("/hnlive/order/create", r -> {
            Store.User me = me(r);
            int payType = r.getInt("payType", -1);
            if (payType != 2 && payType != 3 && payType != 6) throw fail("支付方式不正确");
            String productId = r.need("productId");
            if (!productId.matches("p\\d+")) throw fail("商品不存在");
            JSONObject order;
            synchronized (store()) {
                order = obj("orderId", "O" + store().nextId(), "uid", me.uid, "productId", productId,
                        "quantity", Integer.parseInt(productId.substring(1)), "payType", payType, "status", 0,
                        "createTime", System.currentTimeMillis());
                store().orders.add(order);
            }
            // no payment service can be reached here: the order stays unpaid
            return obj("orderId", order.get("orderId"), "status", 0, "payParams", new JSONObject());
        });
        on("/hnlive/order/status", r -> {
            Store.User me = me(r);
            String id = r.need("orderId");
            synchronized (store()) {
                for (JSONObject o : store().orders) {
                    if (o.optString("orderId").equals(id) && o.optString("uid").equals(me.uid)) {
                        return obj("orderId", id, "status", o.optInt("status"), "paid", o.optInt("status") == 1);
                    }
                }
            }
            throw fail("订单不存在");
        });

        // ---- summon (men) / rob to chat (women) ----
        on("/hnlive/summon/freeCount", r -> {
            Store.User u = me(r);
            return obj("count", u.summonFreeCount, "strength", SUMMON_PRICE);
        });
        on("/hnlive/summon/publish", r -> {
            Store.User u = me(r);
            String content = r.need("content");
            if (!"m".equals(u.sex())) throw fail("只有男用户可以发出召唤");
            Store.Summon s;
            boolean free;
            synchronized (store()) {
                free = u.summonFreeCount > 0;
                if (free) {
                    u.summonFreeCount--;
                } else if (!store().pay(u, SUMMON_PRICE)) {
                    throw fail("钻石余额不足");
                }
                s = new Store.Summon();
                s.id = store().nextId();
                s.uid = u.uid;
                s.text = content;
                s.time = System.currentTimeMillis();
                store().summons.add(s);
            }
            Sockets.summonPublished(s, free);
            if (!free) Sockets.balanceChanged(u);
            return obj("callID", String.valueOf(s.id), "count", u.summonFreeCount);
        });
        on("/hnlive/summon/rob", r -> {
            Store.User me = me(r);
            if (!"f".equals(me.sex())) throw fail("只有女用户可以抢单");
            String callId = r.need("callID");
            Store.Summon s;
            synchronized (store()) {
                s = summon(callId);
                if (s == null) throw fail("召唤不存在");
                if (r.has("toUid") && !r.get("toUid").equals(s.uid)) throw fail("召唤不存在");
                if (s.status == 2) throw fail("召唤已取消");
                if (s.status == 1) throw fail("手慢了，已被别人抢走");
                s.status = 1;
                s.answeredBy.add(me.uid);
            }
            Sockets.summonClosed(s, me.uid);
            return obj("callID", callId, "toUid", r.get("toUid"));
        });
        on("/hnlive/summon/cancel", r -> {
            Store.User me = me(r);
            Store.Summon s;
            synchronized (store()) {
                s = summon(r.need("callID"));
                if (s == null || !s.uid.equals(me.uid)) throw fail("召唤不存在");
                if (s.status != 0) throw fail("召唤已结束");
                s.status = 2;
            }
            Sockets.summonClosed(s, null);
            return obj();
        });
        on("/hnlive/summon/answerList", r -> {
            // the man's latest summon that is not cancelled, and the women who answered it
            Store.User me = me(r);
            JSONArray list = new JSONArray();
            String callId = "";
            synchronized (store()) {
                List<Store.Summon> all = store().summons;
                for (int i = all.size() - 1; i >= 0; i--) {
                    Store.Summon s = all.get(i);
                    if (!s.uid.equals(me.uid) || s.status == 2) continue;
                    callId = String.valueOf(s.id);
                    for (String w : s.answeredBy) {
                        Store.User u = store().user(w);
                        if (u != null) list.put(obj("userInfo", Sockets.imUser(u), "duration", "0", "url", ""));
                    }
                    break;
                }
            }
            return obj("callID", callId, "list", list);
        });
        on("/hnlive/summon/orderHall", r -> {
            // the summons still waiting for a woman, newest first; filter: only those newer than this callID
            Store.User me = me(r);
            String filter = r.get("callID");
            JSONArray list = new JSONArray();
            synchronized (store()) {
                List<Store.Summon> all = store().summons;
                for (int i = all.size() - 1; i >= 0; i--) {
                    Store.Summon s = all.get(i);
                    if (filter != null && filter.equals(String.valueOf(s.id))) break;
                    if (s.status != 0 || me.blacklist.contains(s.uid)) continue;
                    Store.User man = store().user(s.uid);
                    if (man == null || man.blacklist.contains(me.uid)) continue;
                    list.put(Sockets.callInfo(s, false));
                }
            }
            return obj("list", list);
        });
        on("/hnlive/summon/autoAcceptSwitch", r -> {
            Store.User u = me(r);
            String open = r.need("open");
            if (!"f".equals(u.sex())) throw fail("只有女用户可以接单");
            u.autoAccept = "1".equals(open) || "true".equalsIgnoreCase(open);
            return obj("open", u.autoAccept ? 1 : 0);
        });
        on("/hnlive/summon/autoAcceptState", r -> obj("open", me(r).autoAccept ? 1 : 0));
        on("/hnlive/summon/flowerBalance", r -> obj("flowerScore", me(r).petals));
        on("/hnlive/summon/broadcastTextList", r -> {
            me(r);
            JSONArray list = new JSONArray();
            synchronized (store()) {
                List<Store.Summon> all = store().summons;
                for (int i = all.size() - 1; i >= 0 && list.length() < 20; i--) {
                    Store.Summon s = all.get(i);
                    if (s.status != 1) continue;
                    Store.User man = store().user(s.uid);
                    Store.User woman = store().user(s.answeredBy.get(0));
                    // one span each: the page shortens the first (the taker's name) to four characters
                    JSONArray content = new JSONArray();
                    String[] parts = {woman.nickname(), " 接到了 ", man.nickname(), " 的召唤"};
                    for (int p = 0; p < parts.length; p++) content.put(obj("span", p, "text", parts[p], "type", 1));
                    list.put(obj("content", content));
                }
            }
            return obj("notification", list);
        });

        // ---- gifts in chat, reports, lovers, lists ----
        on("/hnlive/gift/chatGiftList", r -> {
            me(r);
            return obj("gifts", Gifts.catalog());
        });
        on("/hnlive/report/reasons", r -> {
            JSONArray a = new JSONArray();
            String[] reasons = {"色情低俗", "骚扰谩骂", "虚假资料", "诈骗", "其他"};
            for (int i = 0; i < reasons.length; i++) a.put(obj("reasonId", i + 1, "details", reasons[i]));
            return obj("reasons", a);
        });
        on("/hnlive/report/submit", r -> {
            Store.User me = me(r);
            Store.User target = other(r, "forUid");
            int reason = r.getInt("reasonId", -1);
            if (reason < 1 || reason > 5) throw fail("请选择举报原因");
            synchronized (store()) {
                store().reports.add(obj("from", me.uid, "forUid", target.uid, "reasonId", reason,
                        "details", r.get("details"), "reportType", r.get("reportType"), "time", System.currentTimeMillis()));
            }
            return obj();
        });
        on("/hnlive/group/members", r -> {
            // a live room's IM group (its id is the room's): the anchor first, then the viewers. The cursor is the
            // last member's uid without its first two characters, as the member list sends it.
            Store.User me = me(r);
            Store.Room room = store().rooms.get(r.need("groupId"));
            if (room == null) throw fail("群不存在");
            JSONArray list = new JSONArray();
            synchronized (store()) {
                List<String> members = new ArrayList<>();
                members.add(room.anchorUid);
                for (String v : room.viewers) if (!members.contains(v)) members.add(v);
                String lastUid = r.get("lastUid");
                boolean after = lastUid == null || lastUid.isEmpty();
                for (String uid : members) {
                    if (after) list.put(userJson(store().user(uid), me));
                    else if (uid.length() > 2 && uid.substring(2).equals(lastUid)) after = true;
                }
            }
            return obj("list", page(list, 1, r.getInt("size", 20)));
        });
        on("/hnlive/group/detail", r -> {
            // a live room's IM group (its id is the room's): the room's title as the group's name, the anchor's
            // picture, and every member (the anchor first, then the viewers)
            me(r);
            Store.Room room = store().rooms.get(r.need("groupId"));
            if (room == null) throw fail("群不存在");
            JSONArray members = new JSONArray();
            JSONObject o;
            synchronized (store()) {
                List<String> uids = new ArrayList<>();
                uids.add(room.anchorUid);
                for (String v : room.viewers) if (!uids.contains(v)) uids.add(v);
                for (String uid : uids) {
                    Store.User u = store().user(uid);
                    if (u != null) members.put(obj("uid", u.uid, "name", u.nickname(), "avatar", u.profile.optString("avatarUrl", "")));
                }
                Store.User anchor = store().user(room.anchorUid);
                o = obj("groupId", room.roomId, "groupName", room.title, "memberCount", members.length(),
                        "avatar", anchor == null ? "" : anchor.profile.optString("avatarUrl", ""), "members", members);
            }
            return o;
        });
        on("/hnlive/message/list", r -> {
            // the notice list of one type; couple requests (1032) are the ones sent to me, newest first. Other notice
            // types are not kept by this server: their lists are empty.
            Store.User me = me(r);
            String type = r.need("msgType");
            JSONArray list = new JSONArray();
            if (type.equals("1032")) {
                synchronized (store()) {
                    for (int i = store().coupleRequests.size() - 1; i >= 0; i--) {
                        JSONObject c = store().coupleRequests.get(i);
                        Store.User from = store().user(c.optString("fromUid"));
                        if (!me.uid.equals(c.optString("toUid")) || from == null) continue;
                        // the sender has since become a couple with someone else: the request can't be answered
                        boolean taken = false;
                        for (JSONObject o : store().coupleRequests) {
                            if (o != c && o.optInt("state") == 1
                                    && (from.uid.equals(o.optString("fromUid")) || from.uid.equals(o.optString("toUid")))) taken = true;
                        }
                        list.put(obj("msgId", c.optString("reId"), "msgType", "1032",
                                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(c.optLong("createdAt", System.currentTimeMillis())),
                                "content", new JSONArray().put(obj("text", from.nickname() + "申请与你成为情侣")).toString(),
                                "ext", obj("reId", c.optString("reId"), "roomId", c.optString("roomId")).toString(),
                                "buttonStatus", String.valueOf(c.optInt("state")),
                                "hasChangeSomeOne", c.optInt("state") == 0 && taken,
                                "userInfo", obj("uid", from.uid, "userName", from.nickname(), "avatar", from.profile.optString("avatarUrl", ""))));
                    }
                }
            }
            return obj("list", page(list, r.getInt("page", 1), r.getInt("size", 20)));
        });
        on("/hnlive/couple/becomeLovers", r -> {
            Store.User me = me(r);
            String type = r.need("type");
            if (!type.equals("0") && !type.equals("1")) throw fail("参数错误");
            synchronized (store()) {
                JSONObject found = null;
                for (JSONObject c : store().coupleRequests) {
                    boolean idMatch = r.has("reId") ? r.get("reId").equals(c.optString("reId"))
                            : r.has("uid") && r.get("uid").equals(c.optString("fromUid"));
                    if (idMatch && me.uid.equals(c.optString("toUid")) && c.optInt("state") == 0) found = c;
                }
                if (found == null) throw fail("申请不存在或已处理");
                found.put("state", type.equals("0") ? 1 : 2);
            }
            return obj();
        });
        on("/hnlive/stat/report", r -> {
            Store.User me = meOrNull(r);
            String events = r.get("events");
            int n;
            try {
                n = new JSONArray(events == null ? "[]" : events).length();
            } catch (JSONException e) {
                throw fail("events 格式错误");
            }
            synchronized (store()) {
                store().reports.add(obj("stat", n, "from", me == null ? "" : me.uid));
            }
            return obj("received", n);
        });
        on("/hnlive/room/checkList", r -> {
            return obj("closedRoomIds", closedRooms(r.get("roomIds")), "orderChanged", 0, "msg", "");
        });
        on("/hnlive/hichat/syncList", r -> {
            Store.User me = me(r);
            long since = parseTime(r.get("startTime"));
            int size = Math.max(1, Math.min(100, r.getInt("size", 30)));
            return Chat.sync(me.uid, store().messagesOf(me.uid, since), size);
        });
    }

    /** URLs of chat messages' files (pictures, stickers, voices; 1:1 and square), by message id. */
    static final java.util.Map<Long, String> ATTACHMENTS = new java.util.HashMap<>();

    static void keepAttachment(Store.Message m, String attUrl) {
        if (attUrl != null && !attUrl.isEmpty()) {
            synchronized (ATTACHMENTS) {
                ATTACHMENTS.put(m.id, attUrl);
            }
        }
    }

    static String attachment(Store.Message m) {
        synchronized (ATTACHMENTS) {
            return ATTACHMENTS.get(m.id);
        }
    }

    /** The answer to a sent chat message, as the chat page matches it: its local id "trans", and the message's
     * "messageID", "sessionID" and "createTime" (from the message JSON, or its "message"). */
    static JSONObject sent(JSONObject answer, Req r) throws JSONException {
        JSONObject m = answer.optJSONObject("message") != null ? answer.optJSONObject("message") : answer;
        return answer.put("trans", r.get("trans") == null ? "" : r.get("trans")).put("messageID", m.optString("msgId"))
                .put("sessionID", m.optString("sessionId")).put("createTime", m.optString("createTime"));
    }

    /** The intimacy of two users (the chat's "心动值"): one a message exchanged, and a gift's price for a gift. */
    static String intimacy(String a, String b) throws JSONException {
        int value = 0;
        for (Store.Message m : store().conversation(a, b)) {
            value += m.type == 5 && m.extra != null ? Math.max(1, new JSONObject(m.extra).optInt("propPrice")) : 1;
        }
        return String.valueOf(value);
    }

    static JSONObject squareMessage(Store.Message m) throws JSONException {
        Object content;
        String c = m.content == null ? "" : m.content.trim();
        try {
            content = c.startsWith("[") ? new JSONArray(c) : c.startsWith("{") ? new JSONObject(c) : c;
        } catch (JSONException e) {
            content = c;
        }
        Store.User from = store().user(m.from);
        JSONObject o = obj("msgId", String.valueOf(m.id), "sessionId", m.groupId, "createTime", HcApi.time(m.time),
                "modifyTime", HcApi.time(m.time), "messageType", m.type, "msgType", m.type, "fromUid", m.from,
                "toUid", m.groupId, "content", content, "ext", m.extra == null ? "" : m.extra);
        if (from != null) {
            o.put("nickname", from.nickname()).put("avatar", from.profile.optString("avatarUrl", "")).put("sex", from.sex());
        }
        synchronized (ATTACHMENTS) {
            if (ATTACHMENTS.containsKey(m.id)) o.put("attUrl", ATTACHMENTS.get(m.id));
        }
        return o;
    }

    /** The square's newest messages sent before the time (ms), at most count, oldest first. */
    static JSONArray squareMessages(long before, int count) throws JSONException {
        List<Store.Message> found = new ArrayList<>();
        synchronized (store()) {
            for (Store.Message m : store().messages) {
                if (SQUARE_GROUP.equals(m.groupId) && m.time < before) found.add(m);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, found.size() - count); i < found.size(); i++) list.put(squareMessage(found.get(i)));
        return list;
    }

    /** IM group of the public square chat. */
    static final String SQUARE_GROUP = "square";

    /** IM event of a chat message to its receiver ("CSLiveEvent.3000"). */
    static final int CHAT_MESSAGE = 3000;

    /** A chat message pushed to its receiver: the message's own fields (its type in "messageType") under event 3000. */
    static String chatPush(Store.Message m) throws JSONException {
        return Chat.messageJson(m).put("msgType", CHAT_MESSAGE).toString();
    }

    /** Profile fields a user may edit (names of the app's UserInfoBean). */
    static final String[] EDITABLE = {"nickname", "age", "birthday", "height", "education", "professional", "income",
            "mateStatus", "provinceName", "cityName", "loveTypeDetails", "loverAgeMin", "loverAgeMax", "loverHeightMin",
            "loverHeightMax", "loverProvince", "loverCity", "loverEducation", "loverRevenue"};

    static JSONObject userList(Req r, boolean follows) throws JSONException {
        Store.User me = me(r);
        Store.User of = r.has("forUid") ? other(r, "forUid") : me;
        JSONArray list = new JSONArray();
        synchronized (store()) {
            if (follows) {
                for (String uid : of.follows) list.put(userJson(store().user(uid), me));
            } else {
                for (Store.User u : store().users.values()) if (u.follows.contains(of.uid)) list.put(userJson(u, me));
            }
        }
        int total = list.length();
        String prefixUid = r.get("prefixUid");
        if (prefixUid != null && !prefixUid.isEmpty()) {
            return obj("list", page(afterUid(list, prefixUid), 1, r.getInt("size", 20)), "total", total);
        }
        return obj("list", page(list, r.getInt("page", 1), r.getInt("size", 20)), "total", total);
    }

    /** Cursor paging: the users after the one whose uid the page sent last (none when it is not listed). */
    static JSONArray afterUid(JSONArray list, String prefixUid) throws JSONException {
        JSONArray rest = new JSONArray();
        boolean after = false;
        for (int i = 0; i < list.length(); i++) {
            if (after) rest.put(list.get(i));
            else if (prefixUid.equals(list.getJSONObject(i).optString("uid"))) after = true;
        }
        return rest;
    }

    private static Store.Summon summon(String callId) {
        for (Store.Summon s : store().summons) if (String.valueOf(s.id).equals(callId)) return s;
        return null;
    }

    /** "yyyy-MM-dd HH:mm:ss", or ms, or "0" (from the beginning). */
    static long parseTime(String t) {
        if (t == null || t.isEmpty() || t.equals("0")) return 0;
        if (t.matches("\\d+")) return Long.parseLong(t);
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(t).getTime();
        } catch (ParseException e) {
            throw fail("startTime 格式错误");
        }
    }

    /** The answer of a login: {"user":{..},"shortToken","longToken","expireTime","longExpireTime"}. */
    static JSONObject loginData(Store.User u) throws JSONException {
        Object[] t = store().login(u);
        JSONObject user = userJson(u, u);
        user.put("longExpireTime", t[3]);
        return obj("user", user, "shortToken", t[0], "longToken", t[1], "expireTime", t[2], "longExpireTime", t[3]);
    }

    /** A user in the fields of the app's UserInfoBean, as seen by the viewer. */
    static JSONObject userJson(Store.User u, Store.User viewer) throws JSONException {
        JSONObject o;
        synchronized (store()) {
            o = new JSONObject(u.profile.toString());
            o.put("uid", u.uid);
            o.put("userStatus", u.userStatus);
            o.put("isCompleteForBaseInfo", u.userStatus == 2);
            o.put("modifyPersonalInfo", u.userStatus == 2);
            if (viewer == u) {
                o.put("balance", String.valueOf(u.balance));
            }
            o.put("followNumber", String.valueOf(u.follows.size()));
            o.put("fansNumber", String.valueOf(fansOf(u.uid)));
            o.put("isFollow", viewer != null && viewer.follows.contains(u.uid) ? "1" : "0");
            o.put("hnliveDomainName", LocalBackend.baseUrl() + "/live/");
            o.put("imSign", "local-" + u.uid);
            if (u.roomId != null && store().rooms.containsKey(u.roomId) && store().rooms.get(u.roomId).live) {
                o.put("roomInfo", obj("roomId", u.roomId, "liveTag", store().rooms.get(u.roomId).liveType).toString());
            }
        }
        return o;
    }

    static List<String> uids(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }
}
