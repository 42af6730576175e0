package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * HC-API requests of the user's own pages: feedback, the photo album (upload, delete, set as avatar), chat file
 * uploads and deleting a chat, deleting a moment's comment, the like/call counts, the share entries, the manual
 * report, the cash-out switch; and the two services that can't be had here, answered as refused: real-name
 * verification (no verify token can be issued) and one-key ("flash") login.
 */
final class HcUser {

    private static final String P = "server-center/api-huacong/api/";

    /** The server's configuration: the cash-out entry is closed (no payout can complete here). */
    static final int CASH_OUT = 0;

    /** Keys the app decrypts uploaded ids/paths with (AesCipher): the server encrypts with the same. */
    static final String SID_KEY = "YOUR_SID_AES_KEY";
    static final String CLOUD_KEY = "YOUR_CLOUD_SERVICE_KEY";

    /** Share platforms the server offers, with their texts. */
    static final String[] SHARE_PLATFORMS = {"wechat", "wx_circle", "qq", "qzone"};

    private HcUser() {
    }

    static void register(HcApi api) {
        // feedback: kept with its sender when the request names one (by its token)
        api.on(P + "user_info/feedback", r -> {
            String content = r.need("content");
            if (content.length() > 500) throw Routes.fail("反馈内容最多500个字");
            Store.User me = Routes.meOrNull(r);
            synchronized (Routes.store()) {
                Routes.store().feedback.add(Routes.obj("uid", me == null ? "" : me.uid, "content", content,
                        "time", System.currentTimeMillis()));
            }
            return Routes.obj("content", content);
        });
        api.on(P + "user_conf/map", r -> Routes.obj("cashOut", CASH_OUT));

        // ---- the photo album: a picture upload (extraParams {"operation":"update","id"} replaces one), "sid" is
        // its id encrypted; photo_option 3 deletes photos, 4 makes one the avatar ----
        api.on(P + "user_info/upload", r -> {
            String url = Routes.keepUpload(r);
            if (url == null) throw Routes.fail("请选择图片");
            Store.User me = Routes.meOrNull(r);
            String replace = null;
            if (r.has("extraParams")) {
                JSONObject extra = new JSONObject(r.get("extraParams"));
                if ("update".equals(extra.optString("operation"))) replace = extra.optString("id", null);
            }
            String id;
            synchronized (Routes.store()) {
                id = replace != null && me != null && photo(me, replace) != null ? replace : String.valueOf(Routes.store().nextId());
                if (me != null) {
                    JSONObject p = photo(me, id);
                    if (p == null) {
                        boolean first = album(me).length() == 0;
                        album(me).put(p = Routes.obj("id", id, "uid", me.uid, "indexPhoto", first ? 1 : 0, "groupPhoto", 0));
                        if (first) me.profile.put("avatarUrl", url).put("isDefAvatar", 0).put("avatarId", id);
                    }
                    p.put("photo", url);
                    if (p.optInt("indexPhoto") == 1) me.profile.put("avatarUrl", url);
                }
            }
            return Routes.obj("sid", encrypt(id, SID_KEY, false), "url", url);
        });
        api.on("server-center/base-user/api/userPhotoAlbum/photo_option", r -> {
            Store.User me = Routes.me(r);
            String option = r.need("option");
            String[] ids = r.need("photoIds").split(",");
            synchronized (Routes.store()) {
                for (String id : ids) if (photo(me, id.trim()) == null) throw Routes.fail("照片不存在");
                JSONArray album = album(me);
                if ("3".equals(option)) {
                    JSONArray kept = new JSONArray();
                    boolean avatarGone = false;
                    for (int i = 0; i < album.length(); i++) {
                        JSONObject p = album.getJSONObject(i);
                        boolean gone = false;
                        for (String id : ids) gone |= id.trim().equals(p.optString("id"));
                        if (!gone) kept.put(p);
                        else avatarGone |= p.optInt("indexPhoto") == 1;
                    }
                    // the avatar's photo deleted: the next photo becomes the avatar, or none is left
                    if (avatarGone && kept.length() > 0) {
                        kept.getJSONObject(0).put("indexPhoto", 1);
                        setAvatar(me, kept.getJSONObject(0));
                    } else if (avatarGone) {
                        me.profile.put("avatarUrl", "").put("isDefAvatar", 1).put("avatarId", "");
                    }
                    me.profile.put("hc_album", kept);
                } else if ("4".equals(option)) {
                    if (ids.length != 1) throw Routes.fail("请选择一张照片");
                    for (int i = 0; i < album.length(); i++) {
                        JSONObject p = album.getJSONObject(i);
                        p.put("indexPhoto", p.optString("id").equals(ids[0].trim()) ? 1 : 0);
                        if (p.optInt("indexPhoto") == 1) setAvatar(me, p);
                    }
                } else {
                    throw Routes.fail("不支持的操作");
                }
                return Routes.obj("photoAlbum", album(me), "avatar", me.profile.optString("avatarUrl", ""));
            }
        });

        // ---- chat: a file of a message (first "files" part), "paths" its URL encrypted; deleting a session ----
        api.on("server-center/app-msg/api/msg/uploadFile", r -> {
            Routes.me(r);
            String url = Routes.keepUpload(r);
            if (url == null) throw Routes.fail("请选择文件");
            return Routes.obj("paths", new JSONArray().put(encrypt(url, CLOUD_KEY, true)));
        });
        // the session "a_b" (as hcMessage names it) of the user: its messages are removed from the history
        api.on("server-center/app-msg/api/msg/deleteChat/hc", r -> {
            Store.User me = Routes.me(r);
            String[] pair = r.need("sessionID").split("_", 2);
            if (pair.length != 2 || (!pair[0].equals(me.uid) && !pair[1].equals(me.uid))) throw Routes.fail("会话不存在");
            int n;
            synchronized (Routes.store()) {
                java.util.List<Store.Message> gone = Routes.store().conversation(pair[0], pair[1]);
                n = gone.size();
                Routes.store().messages.removeAll(gone);
            }
            return Routes.obj("sessionID", r.get("sessionID"), "deleted", n);
        });

        // ---- moments: a comment (or a reply) is deleted by its writer or by the moment's author ----
        api.on(P + "moments/delComment", r -> {
            Store.User me = Routes.me(r);
            HcApi.Moment m = HcApi.moment(r);
            String id = r.need("commentID");
            synchronized (HcApi.moments) {
                for (Iterator<JSONObject> it = m.comments.iterator(); it.hasNext(); ) {
                    JSONObject c = it.next();
                    if (id.equals(c.optString("id"))) {
                        mayDelete(me, m, c);
                        it.remove();
                        return Routes.obj("commentID", id, "commentCount", m.comments.size());
                    }
                    JSONArray children = c.optJSONArray("children");
                    for (int i = 0; children != null && i < children.length(); i++) {
                        if (!id.equals(children.getJSONObject(i).optString("id"))) continue;
                        mayDelete(me, m, children.getJSONObject(i));
                        children.remove(i);
                        return Routes.obj("commentID", id, "commentCount", m.comments.size());
                    }
                }
            }
            throw Routes.fail("评论不存在或已删除");
        });

        // ---- the like and recent-call counts of the messages tab's header ----
        api.on("server-center/api-huacong/user/follow/follow/page_count_info", r -> {
            Store.User me = Routes.me(r);
            int calls = 0;
            java.util.Set<String> callers = new java.util.LinkedHashSet<>();
            synchronized (Routes.store()) {
                for (Store.Call c : Routes.store().calls.values()) {
                    if (me.uid.equals(c.callerUid)) callers.add(c.calleeUid);
                    else if (me.uid.equals(c.calleeUid)) callers.add(c.callerUid);
                }
                calls = callers.size();
            }
            return Routes.obj("likeMeCount", Routes.fansOf(me.uid), "myLikeCount", me.follows.size(), "callCount", calls);
        });

        // ---- share entries: one per platform, linking to the user's invitation page (kept as a served file) ----
        api.on("server-center/api-huacong/share/noSign/inviteRecordNew/get_share_desc", r -> {
            Store.User me = Routes.meOrNull(r);
            String code = me == null ? "" : me.uid;
            String page = "invite-" + (code.isEmpty() ? "app" : code) + ".html";
            String text = code.isEmpty() ? "真诚交友，从这里开始" : "我的邀请码：" + code + "，注册时填写一起领红包";
            synchronized (Routes.store()) {
                Routes.store().files.put(page, ("<html><meta charset=\"utf-8\"><body><h3>花丛</h3><p>" + text
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
            JSONArray list = new JSONArray();
            for (String p : SHARE_PLATFORMS) {
                list.put(Routes.obj("platform", p, "title", "花丛 - 真诚交友", "content", text, "logoUrl", "",
                        "shareUrl", Routes.fileUrl(page), "inviteCode", code));
            }
            return list;
        });

        // ---- a manual report (profile, call): kept for review; the reporter is the one the request names ----
        api.on("server-center/base-cloudservice/api/manual_review/report/hc", r -> {
            Store.User from = Routes.other(r, "from_uid");
            Store.User to = Routes.other(r, "to_uid");
            Store.User me = Routes.meOrNull(r);
            if (me != null && me != from) throw Routes.fail("举报人不正确");
            if (from == to) throw Routes.fail("不能举报自己");
            synchronized (Routes.store()) {
                Routes.store().reports.add(Routes.obj("from", from.uid, "forUid", to.uid, "caseType", r.getInt("case_type", 99),
                        "reportType", r.get("report_type"), "projectId", r.get("project_id"), "appTag", r.get("app_tag"),
                        "time", System.currentTimeMillis()));
            }
            return Routes.obj("toUid", to.uid);
        });

        // ---- real-name verification: the cloud face-check service can't be had here, so no verify token is
        // issued and no ticket exists; the callback finds none ----
        api.on("server-center/base-cloudservice/api/nameAuth/getVerifyToken", r -> {
            String name = r.need("relName");
            String card = r.need("IDCard");
            if (name.length() < 2) throw Routes.fail("请输入真实姓名");
            if (!card.matches("\\d{17}[\\dXx]")) throw Routes.fail("身份证号格式不正确");
            throw Routes.fail("实名认证服务暂不可用，请稍后再试");
        });
        api.on("server-center/base-cloudservice/api/nameAuth/cloudAuthCallBack", r -> {
            r.need("ticketId");
            throw Routes.fail("认证记录不存在");
        });

        // ---- one-key login: an operator token can't be checked here: refused ----
        api.on("server-center/base-user/api/login/loginFlash/hc", r -> {
            r.need("accessToken");
            throw Routes.fail("一键登录不可用，请使用验证码登录");
        });
    }

    static void mayDelete(Store.User me, HcApi.Moment m, JSONObject c) {
        JSONObject u = c.optJSONObject("userInfo");
        if (!me.uid.equals(m.uid) && (u == null || !me.uid.equals(u.optString("uid")))) throw Routes.fail("只能删除自己的评论");
    }

    /** The user's album (profile "hc_album"), made empty on first use. */
    static JSONArray album(Store.User u) throws org.json.JSONException {
        JSONArray a = u.profile.optJSONArray("hc_album");
        if (a == null) u.profile.put("hc_album", a = new JSONArray());
        return a;
    }

    static JSONObject photo(Store.User u, String id) throws org.json.JSONException {
        JSONArray a = album(u);
        for (int i = 0; i < a.length(); i++) if (id.equals(a.getJSONObject(i).optString("id"))) return a.getJSONObject(i);
        return null;
    }

    static void setAvatar(Store.User u, JSONObject p) throws org.json.JSONException {
        u.profile.put("avatarUrl", p.optString("photo")).put("isDefAvatar", 0).put("avatarId", p.optString("id"));
    }

    /** AES/ECB/PKCS5 under the key (as is when 16 bytes, else its MD5), as the app's AesCipher decrypts: hex or Base64. */
    static String encrypt(String text, String key, boolean hex) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            if (raw.length != 16) raw = MessageDigest.getInstance("MD5").digest(raw);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
            byte[] out = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            if (!hex) return Base64.getEncoder().encodeToString(out);
            StringBuilder sb = new StringBuilder();
            for (byte b : out) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
