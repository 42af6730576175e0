package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend's state, kept in memory while it runs: accounts (made at the first login of a phone), SMS codes sent,
 * tokens, profiles as edited, follows, messages, rooms, gifts sent, balances, orders, summons, reports.
 * All methods are synchronized on the store.
 */
public final class Store {

    /** Short token validity (ms). */
    public static final long SHORT_TOKEN_MS = 2L * 60 * 60 * 1000;
    /** Long token validity (ms). */
    public static final long LONG_TOKEN_MS = 30L * 24 * 60 * 60 * 1000;
    /** How long an SMS code may be used (ms). */
    public static final long SMS_CODE_MS = 5L * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10000001;
    private long nextId = 1;

    public final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> uidByPhone = new LinkedHashMap<>();
    final Map<String, String[]> smsCodes = new LinkedHashMap<>(); // phone -> {code, sentAt}
    final Map<String, Object[]> shortTokens = new LinkedHashMap<>(); // token -> {uid, expireAt}
    final Map<String, Object[]> longTokens = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    /** What went over the IM (pushes and custom messages), apart from the chat history. */
    public final List<Message> imMessages = new ArrayList<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** The 1:1 call rooms (FS call room) by room id. */
    public final Map<String, Call> calls = new LinkedHashMap<>();
    public final List<JSONObject> orders = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    /** Feedback the users sent (user_info/feedback): {uid, content, time}. */
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<Summon> summons = new ArrayList<>();
    public final List<JSONObject> giftRecords = new ArrayList<>();
    public final List<JSONObject> coupleRequests = new ArrayList<>();
    /** Guards: anchor uid -> guard uid -> {expireAt, contributed diamonds}. */
    public final Map<String, Map<String, long[]>> guards = new LinkedHashMap<>();
    /** Uploaded files by name (served at /files/NAME). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Releases of the app the operator published ({versionCode, versionName, content, force, file}), oldest first. */
    public final List<JSONObject> releases = new ArrayList<>();

    /** One account. */
    public static final class User {
        public final String uid;
        public final String phone;
        /** Profile fields, by the names of the app's user bean (nickname, sex, age, avatarUrl, ...). */
        public final JSONObject profile = new JSONObject();
        public int userStatus = 1; // 1 = profile not yet set up, 2 = complete
        /** Diamonds (paid currency). */
        public long balance;
        /** Petals / flowers (earned by women answering summons). */
        public long petals;
        /** The backpack (the gift panel's private page): propId -> how many; and the ones worn. */
        public final Map<String, Integer> backpack = new LinkedHashMap<>();
        public final Set<String> wearing = new LinkedHashSet<>();
        public final Set<String> follows = new LinkedHashSet<>();
        public final Set<String> blacklist = new LinkedHashSet<>();
        public boolean autoAccept;
        public boolean online;
        public String roomId;
        public long createdAt = System.currentTimeMillis();
        public long lastLogin;
        public int summonFreeCount = 3;

        User(String uid, String phone) {
            this.uid = uid;
            this.phone = phone;
        }

        public String sex() {
            return profile.optString("sex", "");
        }

        public String nickname() {
            return profile.optString("nickname", "");
        }
    }

    /** A message from one user to another (or to a group when groupId is set). */
    public static final class Message {
        public long id;
        public String from;
        public String to;
        public String groupId;
        public int type;
        public String content;
        public String extra;
        public long time;
        public boolean read;
    }

    /** A live room. */
    public static final class Room {
        public String roomId;
        public String anchorUid;
        public String title;
        public int liveType; // 1 blind-date, 2 single, 6 seven-person
        public boolean live;
        public long startTime;
        public long endTime;
        public final Set<String> viewers = new LinkedHashSet<>();
        /** Guests on mic, in seat order. */
        public final List<String> mic = new ArrayList<>();
        /** Users queueing to go on mic. */
        public final List<String> applies = new ArrayList<>();
        /** Spend in the room by user (diamonds). */
        public final Map<String, Long> consume = new LinkedHashMap<>();
        public final List<JSONObject> comments = new ArrayList<>();
        public String background = "";
        /** The anchor locked the seats: nobody may apply for the mic. */
        public boolean seatsLocked;
        /** The seven-person room's heartbeat game (1 on, 0 off). */
        public int heartbeatStatus;
        /** Its stage (0 not started ... 5 round over) and each guest's choice (uid -> chosen uid, "-1" nobody). */
        public int heartbeatStage;
        public final Map<String, String> heartbeatChoices = new LinkedHashMap<>();
        /** The welcome text the anchor sets (shown to those who enter). */
        public String welcome = "";
        public long income;
        public int maxViewers;
        /** Everyone who has been on mic in this live. */
        public final Set<String> micHistory = new LinkedHashSet<>();
        /** Users the anchor kicked out or silenced, with the time (ms) the ban ends. */
        public final Map<String, Long> kicked = new LinkedHashMap<>();
        public final Map<String, Long> muted = new LinkedHashMap<>();
        /** Gift red packets sent in the room, by id (RedPacket). */
        public final Map<String, RedPacket> redPackets = new LinkedHashMap<>();
    }

    /** A 1:1 call between two users (the FS call room). */
    public static final class Call {
        public String roomId;
        public String callerUid;
        public String calleeUid;
        /** 1 opened (waiting to start), 2 in call, 3 ended. */
        public int status = 1;
        public long openTime;
        public long startTime;
        public long endTime;
        /** The call time the caller may use (ms). */
        public long usableMs = 10 * 60 * 1000L;
        public String endUid = "";
        public String endType = "";
        /** The last heartbeat of each user (ms). */
        public final Map<String, Long> heartbeats = new LinkedHashMap<>();
    }

    /** A man's summon (a greeting broadcast to women). */
    public static final class Summon {
        public long id;
        public String uid;
        public String text;
        public long time;
        /** 0 waiting, 1 answered, 2 cancelled. */
        public int status;
        public final List<String> answeredBy = new ArrayList<>();
    }

    /**
     * Publishes a release of the app (what the operator uploads): its package is kept as a file
     * (served at /files/NAME) and the update check offers it to older builds.
     */
    public synchronized JSONObject publishRelease(int versionCode, String versionName, String content, boolean force,
                                                  byte[] apk) throws org.json.JSONException {
        String name = "app-" + versionCode + ".apk";
        files.put(name, apk);
        JSONObject r = new JSONObject().put("versionCode", versionCode).put("versionName", versionName)
                .put("content", content).put("force", force ? 1 : 0).put("file", name).put("size", apk.length);
        releases.add(r);
        return r;
    }

    public synchronized long nextId() {
        return nextId++;
    }

    // ---- accounts and login ----

    public synchronized User userByPhone(String phone) {
        String uid = uidByPhone.get(phone);
        return uid == null ? null : users.get(uid);
    }

    public synchronized User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** The account of the phone, made on its first login. */
    public synchronized User accountFor(String phone) {
        User u = userByPhone(phone);
        if (u == null) {
            u = new User(String.valueOf(nextUid++), phone);
            try {
                u.profile.put("uid", u.uid);
                u.profile.put("account", phone);
                u.profile.put("protectPhone", phone.length() >= 11
                        ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
                u.profile.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.profile.put("isDefAvatar", 1);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            users.put(u.uid, u);
            uidByPhone.put(phone, u.uid);
        }
        return u;
    }

    /** Makes and keeps a 6-digit code for the phone (the SMS a person would get). */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        return code;
    }

    /** The last code sent to the phone and still usable, or null. */
    public synchronized String smsCode(String phone) {
        String[] c = smsCodes.get(phone);
        if (c == null || System.currentTimeMillis() - Long.parseLong(c[1]) > SMS_CODE_MS) return null;
        return c[0];
    }

    /** True when the code is the one sent to the phone; a right code is used up. */
    public synchronized boolean checkSmsCode(String phone, String code) {
        String expected = smsCode(phone);
        if (expected == null || code == null || !expected.equals(code.trim())) return false;
        smsCodes.remove(phone);
        return true;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** New short and long tokens for the user: {short, long, shortExpireAt, longExpireAt}. */
    public synchronized Object[] login(User u) {
        String s = token();
        String l = token();
        long now = System.currentTimeMillis();
        shortTokens.put(s, new Object[]{u.uid, now + SHORT_TOKEN_MS});
        longTokens.put(l, new Object[]{u.uid, now + LONG_TOKEN_MS});
        u.lastLogin = now;
        u.online = true;
        return new Object[]{s, l, now + SHORT_TOKEN_MS, now + LONG_TOKEN_MS};
    }

    /** A new short token for a valid long token of the user, or null. */
    public synchronized Object[] refresh(String uid, String longToken) {
        Object[] t = longTokens.get(longToken);
        if (t == null || !t[0].equals(uid) || (Long) t[1] < System.currentTimeMillis()) return null;
        String s = token();
        long exp = System.currentTimeMillis() + SHORT_TOKEN_MS;
        shortTokens.put(s, new Object[]{uid, exp});
        return new Object[]{s, exp};
    }

    /** The user of a valid short token, or null. */
    public synchronized User byToken(String token) {
        Object[] t = token == null ? null : shortTokens.get(token);
        if (t == null || (Long) t[1] < System.currentTimeMillis()) return null;
        return users.get((String) t[0]);
    }

    /** The user of a valid long token, or null. */
    public synchronized User byLongToken(String token) {
        Object[] t = token == null ? null : longTokens.get(token);
        if (t == null || (Long) t[1] < System.currentTimeMillis()) return null;
        return users.get((String) t[0]);
    }

    /** Ends all tokens of the user (logout). */
    public synchronized void logout(String uid) {
        for (Map<String, Object[]> m : java.util.Arrays.asList(shortTokens, longTokens)) {
            List<String> gone = new ArrayList<>();
            for (Map.Entry<String, Object[]> e : m.entrySet()) if (e.getValue()[0].equals(uid)) gone.add(e.getKey());
            for (String k : gone) m.remove(k);
        }
        User u = users.get(uid);
        if (u != null) u.online = false;
    }

    /** Lets every short token run out now (a test of the token refresh). */
    public synchronized void expireShortTokens() {
        for (Object[] t : shortTokens.values()) t[1] = 0L;
    }

    // ---- messages ----

    public synchronized Message addImMessage(String from, String to, String groupId, String content) {
        Message m = new Message();
        m.id = nextId++;
        m.from = from;
        m.to = to;
        m.groupId = groupId;
        m.type = 100;
        m.content = content;
        m.time = System.currentTimeMillis();
        imMessages.add(m);
        return m;
    }

    /** IM messages to the user (one-to-one), oldest first. */
    public synchronized List<Message> imMessagesTo(String uid) {
        List<Message> out = new ArrayList<>();
        for (Message m : imMessages) if (uid.equals(m.to)) out.add(m);
        return out;
    }

    public synchronized Message addMessage(String from, String to, String groupId, int type, String content, String extra) {
        Message m = new Message();
        m.id = nextId++;
        m.from = from;
        m.to = to;
        m.groupId = groupId;
        m.type = type;
        m.content = content;
        m.extra = extra;
        m.time = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    /** 1:1 messages of the user since the time (ms), oldest first. */
    public synchronized List<Message> messagesOf(String uid, long since) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (m.groupId == null && m.time > since && (uid.equals(m.from) || uid.equals(m.to))) out.add(m);
        }
        return out;
    }

    public synchronized List<Message> conversation(String a, String b) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (m.groupId == null && (a.equals(m.from) && b.equals(m.to) || b.equals(m.from) && a.equals(m.to))) out.add(m);
        }
        return out;
    }

    // ---- rooms ----

    public synchronized Room openRoom(User anchor, String title, int liveType) {
        Room r = anchor.roomId == null ? null : rooms.get(anchor.roomId);
        if (r == null) {
            r = new Room();
            r.roomId = String.valueOf(600000 + nextId++);
            r.anchorUid = anchor.uid;
            rooms.put(r.roomId, r);
            anchor.roomId = r.roomId;
        }
        r.title = title == null || title.isEmpty() ? anchor.nickname() + "的直播间" : title;
        r.liveType = liveType;
        r.live = true;
        r.startTime = System.currentTimeMillis();
        r.endTime = 0;
        return r;
    }

    /** Opens a 1:1 call room for two users (a match or an accepted private call). */
    public synchronized Call openCall(User caller, User callee) {
        Call c = new Call();
        c.roomId = String.valueOf(700000 + nextId++);
        c.callerUid = caller.uid;
        c.calleeUid = callee.uid;
        c.openTime = System.currentTimeMillis();
        calls.put(c.roomId, c);
        return c;
    }

    public synchronized List<Room> liveRooms(int liveType) {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) if (r.live && (liveType <= 0 || r.liveType == liveType)) out.add(r);
        Collections.reverse(out);
        return out;
    }

    /** Moves diamonds from one user to another; false when the sender has too few. */
    public synchronized boolean pay(User from, long amount) {
        if (amount < 0 || from.balance < amount) return false;
        from.balance -= amount;
        return true;
    }
}
