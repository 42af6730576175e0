package com.cyvaza.live.im.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.MageApplication;

import com.cyvaza.live.im.api.callback.CreateOrderListener;
import com.cyvaza.live.im.api.callback.ImLoginCallback;
import com.cyvaza.live.im.api.callback.ImSendCallback;
import com.cyvaza.live.im.bean.ImMessage;
import com.cyvaza.live.im.bean.OrderRequestBean;
import com.cyvaza.live.im.debug.ImMessageEntity;
import com.cyvaza.live.im.debug.StatisticalCache;
import com.cyvaza.live.im.model.GroupInfo;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * The live IM of the program (Tencent IM): logs the user in, creates, joins, quits and dismisses
 * the chat groups of live rooms and of the square chat, and turns what arrives into intents:
 * <ul>
 * <li>"com.cyvaza.live.im.msg_custom" (extra "content"): a custom message of a joined group or to
 * this user;</li>
 * <li>"com.cyvaza.live.im.chatroom_deleted": the current group was dismissed;</li>
 * <li>"com.cyvaza.live.im.kicked_out": this user was put out of the current group;</li>
 * <li>"com.cyvaza.live.im.force_offline": logged in on another device;</li>
 * <li>"com.cyvaza.live.im.login_success": login done.</li>
 * </ul>
 * Each is sent both as a global and as a local broadcast (the screens listen either way).
 * One instance per process (getInstance); init gives it the app id and the user's IM sign. When the
 * app has switched the IM on (enabled) and nobody called init, the first call starts the SDK with
 * the application's context, the app id set by setAppId and the sign set by setUserSig.
 */
public class ImManager {

    private static final String TAG = "TIMEngine";

    public static final String ACTION_MSG_CUSTOM = "com.cyvaza.live.im.msg_custom";
    public static final String ACTION_CHATROOM_DELETED = "com.cyvaza.live.im.chatroom_deleted";
    public static final String ACTION_KICKED_OUT = "com.cyvaza.live.im.kicked_out";
    public static final String ACTION_FORCE_OFFLINE = "com.cyvaza.live.im.force_offline";
    public static final String ACTION_LOGIN_SUCCESS = "com.cyvaza.live.im.login_success";

    /** Tencent IM error codes the manager treats apart. */
    private static final int ERR_ALREADY_GROUP_MEMBER = 10013;
    private static final int ERR_NOT_GROUP_MEMBER = 10007;
    private static final int ERR_LOGIN_IN_PROGRESS = 6208;
    private static final int ERR_DISABLED = -1;

    /** Whether the app uses the live IM at all (the Application switches it on). */
    public static boolean enabled = false;

    private static ImManager instance;

    private Context context;
    private int appId;
    private String userSig;
    private boolean sdkReady;

    /** The logged-in IM user, empty when nobody is logged in. */
    public String userId = "";

    /** Login state, under the three names the callers read. */
    public boolean loggedIn;
    public boolean isLoggedIn;
    public boolean ready;

    /** The current live group (null when in none). */
    public GroupInfo groupInfo;

    /** Every group joined or created and not yet left; their messages are delivered. */
    private final Set<String> joinedGroups = new HashSet<>();

    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /**
     * Sets the app id and this user's IM sign (from the login's user info) and starts the SDK once.
     * A new sign for an SDK already started is kept for the next login.
     */
    public void init(Context context, int appId, String userSig) {
        this.context = context.getApplicationContext();
        this.userSig = userSig;
        if (!sdkReady || this.appId != appId) {
            this.appId = appId;
            V2TIMSDKConfig config = new V2TIMSDKConfig();
            config.setLogLevel(3);
            sdkReady = V2TIMManager.getInstance().initSDK(this.context, appId, config);
            V2TIMManager.getInstance().addIMSDKListener(sdkListener);
        }
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /** Starts the SDK with the application's context if init was not called. */
    private boolean ensureSdk() {
        if (sdkReady) {
            return true;
        }
        Context c = context != null ? context : MageApplication.getContext();
        if (c == null) {
            return false;
        }
        init(c, appId, userSig);
        return sdkReady;
    }

    private void setLoggedIn(boolean value) {
        loggedIn = value;
        isLoggedIn = value;
        ready = value;
    }

    private boolean checkUsable(String what, Object callback) {
        if (enabled && ensureSdk()) {
            return true;
        }
        String message = enabled ? "IM未初始化" : "IM未开启";
        Log.w(TAG, what + ": " + message);
        fail(callback, ERR_DISABLED, message);
        return false;
    }

    private static void fail(Object callback, int code, String message) {
        if (callback instanceof ImLoginCallback) {
            ((ImLoginCallback) callback).onError(code, message);
        } else if (callback instanceof ImSendCallback) {
            ((ImSendCallback) callback).onError(code, message);
        }
    }

    // ------------------------------------------------------------------ login

    /**
     * Logs the user in. The same user already logged in succeeds at once; another user logged in
     * is logged out first.
     */
    public void login(final String uid, final ImLoginCallback callback) {
        if (!checkUsable("login", callback)) {
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            fail(callback, ERR_DISABLED, "用户ID为空");
            return;
        }
        if (loggedIn && uid.equals(userId)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (loggedIn) {
            logout(new ImLoginCallback() {
                @Override
                public void onSuccess() {
                    login(uid, callback);
                }

                @Override
                public void onFailure(int code, String message) {
                    fail(callback, code, message);
                }
            });
            return;
        }
        Log.d(TAG, "TIM login: " + uid);
        V2TIMManager.getInstance().login(uid, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "TIM 账号：" + uid + "登录成功");
                userId = uid;
                setLoggedIn(true);
                V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
                V2TIMManager.getInstance().addGroupListener(groupListener);
                if (callback != null) {
                    callback.onSuccess();
                }
                if (context != null) {
                    broadcast(new Intent(ACTION_LOGIN_SUCCESS));
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "TIM login error：登录失败，code: " + code + " msg: " + desc);
                if (code == ERR_LOGIN_IN_PROGRESS) {
                    // another login is running: try again
                    login(uid, callback);
                } else {
                    fail(callback, code, desc);
                }
            }
        });
    }

    /** Logs out; the manager counts as logged out at once, so a login that follows is not undone by this answer. */
    public void logout(final ImLoginCallback callback) {
        clearLogin();
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "TIM logout error：登出失败，code: " + code + " msg: " + desc);
                fail(callback, code, desc);
            }
        });
    }

    private void clearLogin() {
        setLoggedIn(false);
        userId = "";
        groupInfo = null;
        joinedGroups.clear();
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        V2TIMManager.getInstance().removeGroupListener(groupListener);
    }

    // ------------------------------------------------------------------ groups

    /**
     * Creates a chat group (AVChatRoom) named by message's name, makes it the current group and
     * answers with its id.
     */
    public void createGroup(final ImMessage message, final ImSendCallback callback) {
        if (!checkUsable("createGroup", callback)) {
            return;
        }
        if (!loggedIn) {
            fail(callback, ERR_DISABLED, "IM未登录");
            return;
        }
        final String name = message == null ? String.valueOf(System.currentTimeMillis()) : message.getGroupName();
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_AVCHATROOM, null, name, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                Log.d(TAG, "TIM create group success：创建聊天室成功。groupId:" + groupId);
                joinedGroups.add(groupId);
                groupInfo = new GroupInfo(groupId, name, true);
                if (message != null) {
                    message.groupId = groupId;
                }
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "TIM create group failed：创建聊天室失败。code: " + code + " msg: " + desc);
                fail(callback, code, desc);
            }
        });
    }

    /** The chat room of a live that is starting; the same as createGroup. */
    public void createChatRoom(ImMessage message, ImSendCallback callback) {
        createGroup(message, callback);
    }

    /** The chat room of a live that is starting, answered as its order code; the same as createGroup. */
    public void createOrder(OrderRequestBean request, CreateOrderListener listener) {
        createGroup(request, listener);
    }

    /**
     * Joins the message's group. Being a member already counts as success. With message.enabled
     * the group becomes the current group.
     */
    public void joinGroup(final ImMessage message, final ImLoginCallback callback) {
        if (!checkUsable("joinGroup", callback)) {
            return;
        }
        final String groupId = message == null ? null : message.getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            fail(callback, ERR_DISABLED, "群组ID为空");
            return;
        }
        if (!loggedIn) {
            fail(callback, ERR_DISABLED, "IM未登录");
            return;
        }
        V2TIMManager.getInstance().joinGroup(groupId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "TIM join group success：加入聊天室成功 " + groupId);
                joined(message, groupId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "TIM join group failed：加入聊天室失败。code: " + code + " msg: " + desc);
                if (code == ERR_ALREADY_GROUP_MEMBER) {
                    joined(message, groupId);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    fail(callback, code, desc);
                }
            }
        });
    }

    private void joined(ImMessage message, String groupId) {
        joinedGroups.add(groupId);
        if (message.enabled) {
            groupInfo = new GroupInfo(groupId, null, false);
        }
    }

    /**
     * Leaves the message's group: with dismiss (the anchor closing the room) the group is
     * dismissed, else the user quits it. Not being a member counts as success.
     */
    public void quitGroup(final ImMessage message, boolean dismiss, final ImLoginCallback callback) {
        if (!checkUsable("quitGroup", callback)) {
            return;
        }
        final String groupId = message == null ? null : message.getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            fail(callback, ERR_DISABLED, "群组ID为空");
            return;
        }
        V2TIMCallback result = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "TIM quit group success：退出聊天室成功 " + groupId);
                left(groupId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "TIM quit group failed：退出聊天室失败 code: " + code + " msg: " + desc);
                if (code == ERR_NOT_GROUP_MEMBER) {
                    left(groupId);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    fail(callback, code, desc);
                }
            }
        };
        if (dismiss) {
            V2TIMManager.getInstance().dismissGroup(groupId, result);
        } else {
            V2TIMManager.getInstance().quitGroup(groupId, result);
        }
    }

    /** Leaving a live chat room; the same as quitGroup. */
    public void quitChatRoom(ImMessage message, boolean dismiss, ImLoginCallback callback) {
        quitGroup(message, dismiss, callback);
    }

    private void left(String groupId) {
        joinedGroups.remove(groupId);
        if (groupInfo != null && groupId.equals(groupInfo.groupId)) {
            groupInfo = null;
        }
    }

    public boolean isInGroup(String groupId) {
        return groupId != null && joinedGroups.contains(groupId);
    }

    // ------------------------------------------------------------------ events

    private void broadcast(Intent intent) {
        if (context == null) {
            return;
        }
        context.sendBroadcast(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent));
    }

    private void record(String groupId, String sender, String type, String msgId, String content) {
        StatisticalCache.getInstance().add(context,
                new ImMessageEntity(System.currentTimeMillis(), groupId, sender, type, msgId, content));
    }

    private void deliver(String content) {
        Intent intent = new Intent(ACTION_MSG_CUSTOM);
        intent.putExtra("content", content);
        broadcast(intent);
    }

    private final V2TIMSDKListener sdkListener = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            Log.w(TAG, "TIM onForceOffline：在其他终端登录，被踢下线");
            clearLogin();
            record(null, null, "force_offline", null, "");
            broadcast(new Intent(ACTION_FORCE_OFFLINE));
        }

        @Override
        public void onUserSigExpired() {
            Log.w(TAG, "TIM onUserSigExpired：票据过期");
            clearLogin();
            record(null, null, "sig_expired", null, "");
            broadcast(new Intent(ACTION_FORCE_OFFLINE));
        }
    };

    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            if (customData == null || customData.length == 0) {
                return;
            }
            String content = new String(customData);
            record(null, sender == null ? null : sender.getUserID(), "c2c_custom", msgID, content);
            deliver(content);
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            if (customData == null || customData.length == 0) {
                return;
            }
            String content = new String(customData);
            record(groupID, sender == null ? null : sender.getUserID(), "group_custom", msgID, content);
            // messages of groups this user is not in (any more) are dropped
            if (isInGroup(groupID)) {
                deliver(content);
            }
        }
    };

    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            record(groupID, null, "group_dismissed", null, "");
            boolean current = groupInfo != null && groupID.equals(groupInfo.groupId);
            left(groupID);
            if (current) {
                broadcast(new Intent(ACTION_CHATROOM_DELETED));
            }
        }

        @Override
        public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
            onGroupDismissed(groupID, opUser);
        }

        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, java.util.List<V2TIMGroupMemberInfo> memberList) {
            if (memberList == null) {
                return;
            }
            for (V2TIMGroupMemberInfo member : memberList) {
                if (member != null && userId.equals(member.getUserID())) {
                    record(groupID, opUser == null ? null : opUser.getUserID(), "kicked_out", null, "");
                    boolean current = groupInfo != null && groupID.equals(groupInfo.groupId);
                    left(groupID);
                    if (current) {
                        broadcast(new Intent(ACTION_KICKED_OUT));
                    }
                    return;
                }
            }
        }
    };
}
