// Stand-in for Tencent IM's manager (com.tencent.imsdk.v2.V2TIMManager). No IM service can be reached: this is an
// in-process IM of one device. It keeps the logged-in user, the groups created or joined (with their members,
// mute settings) and hands group messages to the other listeners of this process, as the service would to other
// members (the sender's own listeners get nothing, as with the real service). Answers come on the main thread.
// Error codes are the SDK's: 6013 not initialised, 6014 not logged in, 10010 group gone, 10013 already a member.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class V2TIMManager {
    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    public static final int ERR_ALREADY_MEMBER = 10013;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    final Handler main = new Handler(Looper.getMainLooper());
    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    final Map<String, Group> groups = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private boolean initialized;
    private String loginUser;

    static class Group {
        final String id;
        final String type;
        String name;
        boolean allMuted;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, Long> mutedUntil = new HashMap<>();

        Group(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    synchronized String getLoginUserInternal() {
        return loginUser;
    }

    /**
     * sdkAppID and config are ignored, and any non-null context counts as success, while the IM
     * SDK needs a valid app id to reach its service.
     */
    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        initialized = context != null;
        return initialized;
    }

    public synchronized void unInitSDK() {
        initialized = false;
        loginUser = null;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    /**
     * Listeners kept here are never called in this stub, while the IM SDK calls them when members
     * enter, leave or are kicked and when a group is dismissed.
     */
    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * userSig is never checked here, so any non-empty userID logs in, unlike the IM service, which
     * refuses a login whose signature does not verify.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        synchronized (this) {
            if (!initialized) {
                fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            if (userID == null || userID.length() == 0) {
                fail(callback, 6017, "invalid userID");
                return;
            }
            loginUser = userID;
        }
        for (final V2TIMSDKListener l : sdkListeners) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onConnectSuccess();
                }
            });
        }
        ok(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        ok(callback);
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        final String id;
        synchronized (this) {
            if (loginUser == null) {
                failValue(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            id = groupID == null || groupID.length() == 0 ? nextId("@TGS#") : groupID;
            if (groups.containsKey(id)) {
                failValue(callback, 10025, "group id in use");
                return;
            }
            Group g = new Group(id, groupType, groupName);
            g.members.add(loginUser);
            groups.put(id, g);
        }
        okValue(callback, id);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (groupID == null || groupID.length() == 0) {
                fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            Group g = groups.get(groupID);
            if (g == null) {
                // A live room's group lives on the IM service; here it comes into being on first join.
                g = new Group(groupID, GROUP_TYPE_AVCHATROOM, groupID);
                groups.put(groupID, g);
            }
            if (!g.members.add(loginUser)) {
                fail(callback, ERR_ALREADY_MEMBER, "already a group member");
                return;
            }
        }
        ok(callback);
    }

    /**
     * Neither login nor membership is checked here, and no one hears of the quit, while the IM
     * service tells the other members through onMemberLeave.
     */
    public void quitGroup(final String groupID, V2TIMCallback callback) {
        final String user;
        synchronized (this) {
            Group g = groups.get(groupID);
            if (g == null) {
                fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            user = loginUser;
            g.members.remove(user);
        }
        ok(callback);
    }

    /**
     * Any caller may dismiss a group here, while the IM service refuses a caller who is not the
     * group's owner and tells the members through onGroupDismissed.
     */
    public void dismissGroup(final String groupID, V2TIMCallback callback) {
        final String user;
        synchronized (this) {
            if (groups.remove(groupID) == null) {
                fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            user = loginUser;
        }
        ok(callback);
    }

    synchronized Group group(String groupID) {
        return groups.get(groupID);
    }

    void ok(final V2TIMCallback callback) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    void fail(final V2TIMCallback callback, final int code, final String desc) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }

    <T> void okValue(final V2TIMValueCallback<T> callback, final T value) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    <T> void failValue(final V2TIMValueCallback<T> callback, final int code, final String desc) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }

    /** The in-process members of a group other than the sender (for message delivery). */
    synchronized List<String> otherMembers(String groupID, String sender) {
        Group g = groups.get(groupID);
        List<String> out = new ArrayList<>();
        if (g != null) for (String m : g.members) if (!m.equals(sender)) out.add(m);
        return out;
    }
}
