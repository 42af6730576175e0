/*
 * Wraps the Tencent IM V2 SDK as a process-wide IMClient that logs a user in, creates, joins,
 * quits or dismisses chat-room groups, sends custom group messages and mutes members. create
 * builds the single instance and initialises the SDK. login2 must succeed before the message and
 * group listeners are attached. From then on, incoming custom payloads and group dismissals are
 * turned into intents passed to sendBroadcast. The groupId field, written by joinRoom and
 * createRoom, is shared by those listeners to drop events from other groups, and joined rooms are
 * kept in three slots picked by room.imGroupType.
 */
package app.live.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.CoreManager;
import app.kv.MmkvStore;
import app.util.StringUtils;

import com.cyvaza.common.live.im.model.JYIMChatRoom;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.core.log.Logger2;

import app.ui.util.ToastUtils;

import live.callback.ReplyCallback;
import live.callback.ResultListener;
import live.model.ModelInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Relies on the inherited context, sign, userId and loggedIn fields, which login2, logout2,
 * release and the kicked-offline handler keep in step with one another.
 */
public class TencentImEngine extends IMClient {
    private static final String TAG = "TIMEngine";

    /**
     * Set by create and cleared by release, so getInstance returns null before the first create
     * and after any release.
     */
    private static TencentImEngine instance;

    public static boolean isEnabled = false;

    private final int appId;
    /**
     * Group the listeners accept events from; an empty or null value makes them accept any group.
     * joinRoom writes it before the join request is sent, and createRoom writes it once the group
     * is created.
     */
    private String groupId = "";
    private String fallbackGroupId = "0";

    /**
     * Slot selectors read from room.imGroupType: 1 picks currentRoom, 2 picks ownedRoom, and 0 or
     * any other value falls through to liveRoom.
     */
    public static final int TYPE_CURRENT = 1;
    public static final int TYPE_OWNED = 2;
    public static final int TYPE_DEFAULT = 0;

    public JYIMChatRoom currentRoom;
    private JYIMChatRoom ownedRoom;
    /**
     * The only slot that outlives the process, through the "liveChatRoom" entry that setLiveRoom
     * writes and getLiveRoom reads back.
     */
    private JYIMChatRoom liveRoom;

    /**
     * Attached by initSDK2 and again after each successful login; it is removed on logout and when
     * the account is kicked offline.
     */
    public V2TIMSDKListener sdkListener = new V2TIMSDKListener() {
        @Override
        public void onConnectFailed(int code, String error) {
            super.onConnectFailed(code, error);
            Logger2.log(TAG, "TIM onConnectFailed" + code + " " + error);
        }

        @Override
        public void onConnectSuccess() {
            super.onConnectSuccess();
            Logger2.log(TAG, "TIM onConnectSuccess");
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            Logger2.log(TAG, "TIM onConnecting");
        }

        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            Logger2.log(TAG, "TIM onForceOffline：在其他终端登录，被踢下线");
            Toast msg = Toast.makeText(context, "您已在其他终端登录", Toast.LENGTH_SHORT);
            ToastUtils.show(msg);
            // Clears the login state and detaches all three listeners, so no further messages or
            // group events are broadcast until login2 succeeds again. The force_offline intent
            // lets other components react.
            loggedIn = false;
            userId = "";
            V2TIMManager.getInstance().removeIMSDKListener(sdkListener);
            V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
            V2TIMManager.getInstance().removeGroupListener(groupListener);
            Intent intent = new Intent("com.cyvaza.common.live.im.force_offline");
            sendBroadcast(intent);
        }

        @Override
        public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
            super.onSelfInfoUpdated(info);
            Logger2.log(TAG, "TIM onSelfInfoUpdated" + info.toString());
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            Logger2.log(TAG, "TIM onUserSigExpired：票据过期");
            // Only announces the expiry; no new login is attempted here. login2 sends the same
            // intent for some of its error codes.
            Intent intent = new Intent("com.cyvaza.common.live.im_sign_expired");
            sendBroadcast(intent);
        }

        @Override
        public void onUserStatusChanged(List<V2TIMUserStatus> statusList) {
            super.onUserStatusChanged(statusList);
            Logger2.log(TAG, "TIM onUserStatusChanged");
        }
    };

    /**
     * Attached only after a successful login. Custom payloads are forwarded as broadcasts, while
     * text messages, private or group, are only logged.
     */
    public V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            super.onRecvC2CCustomMessage(msgID, sender, customData);
            // Null or empty payloads are dropped. Others are decoded with the platform charset,
            // the same one sendMessage2 encodes with, and broadcast as the "content" extra.
            if (customData != null && customData.length != 0) {
                String content = new String(customData);
                Logger2.log(TAG, "TIM 收到定制消息C2C：" + content + "\nTIM 群系统消息 msgID：" + msgID);
                Intent intent = new Intent("com.cyvaza.common.live.im.msg_custom");
                intent.putExtra("content", content);
                sendBroadcast(intent);
            }
        }

        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            super.onRecvC2CTextMessage(msgID, sender, text);
            Logger2.log(TAG, "TIM 收到定制消息C2CText：" + text + "\nTIM 群系统消息 msgID：" + msgID);
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            // Reads a stored all-user group id, so that messages to that group can pass the filter
            // below even when groupId names another room.
            String string = MmkvStore.getInstance().getString("STORY_FILE_NAME_HW", "allUserGroupID");
            Logger2.log("Mage", "allUserGroupId" + string);
            Logger2.log(TAG, "TIM 收到定制消息Group：" + new String(customData) + "\nTIM 群系统消息 groupId：" + groupID);
            // The intent is sent when the payload is non-empty and either no group is set or
            // groupID equals groupId, or when the stored all-user id is non-empty and equals
            // groupID. For example, with groupId "A" and a stored id "B", messages to A and to B
            // are broadcast, while messages to C are only logged.
            if ((customData != null && customData.length != 0)
                    && (StringUtils.isEmptyOrNull(groupId) || groupID.equals(groupId)) || (!TextUtils.isEmpty(string) && (TextUtils.isEmpty(string) || string.equals(groupID)))
            ) {
                String content = new String(customData);
                Logger2.log(TAG, "TIM 收到定制消息Group：" + content + "\nTIM 群系统消息 groupId：" + groupID);
                Intent intent = new Intent("com.cyvaza.common.live.im.msg_custom");
                intent.putExtra("content", content);
                sendBroadcast(intent);
            } else {
                Logger2.log(TAG, "groupID= " + groupID + " mGroupId= " + groupId);
            }
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            Logger2.log(TAG, "TIM 收到定制消息GroupText：" + text + "\nTIM 群系统消息 groupId：" + groupID);
        }
    };

    public V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo operateUser) {
            Logger2.log(TAG, "TIM onGroupRecycled");
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            String string = MmkvStore.getInstance().getString("STORY_FILE_NAME_HW", "allUserGroupID");
            // A dismissal passes the same group filter as custom messages: groupId empty or null,
            // equal to groupID, or the stored all-user id equal to groupID. Passing dismissals
            // become a chatroom_deleted broadcast, the same intent joinRoom sends for error 10010.
            if (StringUtils.isEmptyOrNull(groupId) || groupID.equals(groupId) || (!TextUtils.isEmpty(string) && string.equals(groupID))) {
                Logger2.log(TAG, "TIM onGroupDismissed");
                Intent intent = new Intent("com.cyvaza.common.live.im.chatroom_deleted");
                sendBroadcast(intent);
            } else {
                Logger2.log(TAG, "groupID= " + groupID + " mGroupId= " + groupId);
            }
        }
    };

    /**
     * Besides keeping appId and sign, writes sign to the "liveParams" preferences under
     * "userSign". Each construction therefore overwrites the stored value with the newest sign.
     */
    public TencentImEngine(int appId, String sign, Context context) {
        super(context);
        this.appId = appId;
        this.sign = sign;
        SharedPreferences sp = CoreManager.getInstance().getApplication().getSharedPreferences("liveParams", Context.MODE_PRIVATE);
        sp.edit().putString("userSign", sign).apply();
    }

    public JYIMChatRoom getLiveRoom() {
        // Falls back to the persisted copy when the in-memory slot is null, so after a restart the
        // last room given to setLiveRoom is still returned.
        if (liveRoom != null) {
            return liveRoom;
        }
        return (JYIMChatRoom) MmkvStore.getInstance().getParcelable("liveChatRoom", JYIMChatRoom.class);
    }

    public JYIMChatRoom getCurrentRoom() {
        return currentRoom;
    }

    public void setCurrentRoom(JYIMChatRoom currentRoom) {
        this.currentRoom = currentRoom;
    }

    /**
     * For example, type 2 returns ownedRoom, while type 0 or 7 both end up in getLiveRoom and may
     * read from storage.
     */
    public JYIMChatRoom getRoomByType(int type) {
        if (type == TYPE_CURRENT) {
            return getCurrentRoom();
        }
        if (type == TYPE_OWNED) {
            return getOwnedRoom();
        }
        return getLiveRoom();
    }

    /**
     * Mirror of getRoomByType. Only the live slot writes to storage, so setting or clearing the
     * other two slots changes memory only.
     */
    public void setRoomByType(JYIMChatRoom room, int type) {
        if (type == TYPE_CURRENT) {
            setCurrentRoom(room);
        } else if (type == TYPE_OWNED) {
            setOwnedRoom(room);
        } else {
            setLiveRoom(room);
        }
    }

    public JYIMChatRoom getOwnedRoom() {
        return ownedRoom;
    }

    public void setOwnedRoom(JYIMChatRoom ownedRoom) {
        this.ownedRoom = ownedRoom;
    }

    public void setLiveRoom(JYIMChatRoom liveRoom) {
        this.liveRoom = liveRoom;
        // Every value is persisted, including null, which exitRoom passes when it clears a
        // live-room slot.
        MmkvStore.getInstance().putParcelable("liveChatRoom", liveRoom);
    }

    public static TencentImEngine getInstance() {
        return instance;
    }

    /**
     * Returns the existing instance unchanged when sign is null, empty or equal to the current
     * sign. Only a different non-empty sign tears the old engine down and builds a new one. appId
     * and context are not compared, so a call with a new appId and the same sign keeps the old
     * engine.
     */
    public static TencentImEngine create(int appId, String sign, Context context) {
        if (instance == null) {
            Logger2.log(TAG, "TIM 初始化 sign: *** appId: " + appId);
            instance = new TencentImEngine(appId, sign, context);
            instance.initSDK2();
        } else {
            if (!StringUtils.isEmptyOrNull(sign) && !sign.equals(instance.sign)) {
                // The logout result is not awaited. release runs right after it, uninitialising
                // the SDK and clearing instance before the replacement engine is built and calls
                // initSDK2.
                instance.logout2(null);
                instance.release();
                Logger2.log(TAG, "TIM 初始化 sign: *** appId: " + appId);
                instance = new TencentImEngine(appId, sign, context);
                instance.initSDK2();
            }
        }
        return instance;
    }

    @Override
    public int getAppId() {
        return appId;
    }

    /**
     * Initialises the SDK with the application context and appId, then attaches sdkListener
     * whatever the result. The returned boolean is the SDK's own initSDK result; message and group
     * listeners are only added later by login2.
     */
    @Override
    public boolean initSDK2() {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(3);
        boolean result = V2TIMManager.getInstance().initSDK(context.getApplicationContext(), appId, config);
        V2TIMManager.getInstance().addIMSDKListener(sdkListener);
        return result;
    }

    @Override
    public void enterRoom(JYIMChatRoom room, ResultListener listener) {
        // A null room is ignored, and the listener is not called in that case.
        if (room == null) {
            return;
        }
        // the callers (LiveIMManager) name the room by roomId, this engine reads the im* names (imGroupId ...)
        room.syncNames();
        // getLiveRoom may come from storage, so a room left over from an earlier session is also
        // quit before the new join.
        JYIMChatRoom liveRoom1 = getLiveRoom();
        if (liveRoom1 != null) {
            // leave the previous room first, then join the new one either way
            exitRoom(liveRoom1, false, new ResultListener() {
                @Override
                public void onSuccess() {
                    joinRoomFor(TencentImEngine.this, room, listener);
                }

                @Override
                public void onError(int error, String message) {
                    joinRoomFor(TencentImEngine.this, room, listener);
                }
            });
        } else {
            joinRoom(room, listener);
        }
    }

    private String setGroupId(String groupId) {
        this.groupId = groupId;
        return groupId;
    }

    private static void joinRoomFor(TencentImEngine engine, JYIMChatRoom room, ResultListener listener) {
        engine.joinRoom(room, listener);
    }

    /**
     * Creates an AVChatRoom group. On success the new id goes into room.imGroupId and groupId, so the
     * group filters in the listeners already match this room. No room slot is set here.
     */
    @Override
    public void createRoom(JYIMChatRoom room, ReplyCallback callback) {
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_AVCHATROOM, null, room.imGroupName, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                room.imGroupId = groupId;
                setGroupId(groupId);
                Logger2.log(TAG, "TIM create group success：创建聊天室成功。groupId:" + groupId);
                if (callback != null) {
                    callback.onText(groupId);
                }
            }

            @Override
            public void onError(int error, String s) {
                Logger2.log(TAG, "TIM create group failed：创建聊天室失败。code: " + error + " msg: " + s);
                if (callback != null) {
                    callback.onFailure(error, s);
                }
            }
        });
    }

    private void joinRoom(JYIMChatRoom room, ResultListener listener) {
        // Set before the join result arrives, so the listener filters already point at this room
        // even if the join later fails.
        this.groupId = room.imGroupId;
        V2TIMManager.getInstance().joinGroup(room.imGroupId, room.imIntroduction, new V2TIMCallback() {
            @Override
            public void onError(int error, String s) {
                Logger2.log(TAG, "TIM join group failed：加入聊天室失败。code: " + error + " msg: " + s);
                // room.imGroupType picks the slot, as in setRoomByType.
                if (error == 10013) { // 已经在群中
                    setRoomByType(room, room.imGroupType);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (error == 10010) {
                    Intent intent = new Intent("com.cyvaza.common.live.im.chatroom_deleted");
                    sendBroadcast(intent);
                    if (listener != null) {
                        listener.onError(error, s);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(error, s);
                    }
                }
            }

            @Override
            public void onSuccess() {
                // For example, imGroupType 1 stores the room as currentRoom, while 0 stores it as
                // liveRoom and persists it under "liveChatRoom".
                setRoomByType(room, room.imGroupType);
                Logger2.log(TAG, "TIM join group success：加入聊天室成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void login2(String userId, ResultListener listener) {
        Logger2.log(TAG, "TIM login：id: " + userId + " sign: *** appId: " + appId);
        // A direct login happens when no user is recorded, when the requested id is null or empty,
        // or when it equals the current user. Otherwise the current user is logged out first. That
        // clears this.userId to "", so the repeated login2 takes the direct branch. For example,
        // logged in as "a" and called with "b": logout2 runs, then login2("b") logs in.
        if ((StringUtils.isEmptyOrNull(this.userId) || StringUtils.isEmptyOrNull(userId) || this.userId.equals(userId))) {
            V2TIMManager.getInstance().login(userId, sign, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    Logger2.log(TAG, "TIM 账号：" + userId + "登录成功");
                    // On success the user is recorded and all three listeners are attached before
                    // the caller is told. A login_success local broadcast follows, but only when a
                    // context is set.
                    loggedIn = true;
                    TencentImEngine.this.userId = userId;
                    V2TIMManager.getInstance().addIMSDKListener(sdkListener);
                    V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
                    V2TIMManager.getInstance().addGroupListener(groupListener);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    if (TencentImEngine.this.context != null) {
                        Intent intent = new Intent("com.cyvaza.live.im.login_success");
                        LocalBroadcastManager.getInstance(TencentImEngine.this.context).sendBroadcast(intent);
                    }
                }

                @Override
                public void onError(int error, String s) {
                    Logger2.log(TAG, "TIM login error：登录失败，code: " + error + " msg: " + s);
                    // For 6208 the whole login2 is repeated with the same listener, so the
                    // listener is only called once an attempt ends some other way.
                    if (6208 == error) {
                        TencentImEngine.this.login2(userId, listener);
                    } else if (6206 == error || 70001 == error) {
                        Logger2.log(TAG, "TIM onUserSigExpired：票据过期");
                        Intent intent = new Intent("com.cyvaza.common.live.im_sign_expired");
                        sendBroadcast(intent);
                    } else if (listener != null) {
                        listener.onError(error, s);
                    }
                }
            });
        } else {
            // If this logout fails, no login is attempted and the logout error is passed to the
            // listener.
            this.logout2(new ResultListener() {
                @Override
                public void onSuccess() {
                    TencentImEngine.this.login2(userId, listener);
                }

                @Override
                public void onError(int error, String message) {
                    Logger2.log(TAG, "TIM login error：登录失败，code: " + error + " msg: " + message);
                    if (listener != null) {
                        listener.onError(error, message);
                    }
                }
            });
        }
    }

    @Override
    public void logout2(ResultListener listener) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int error, String s) {
                Logger2.log(TAG, "TIM logout error：登出失败，code: " + error + " msg: " + s);
                if (listener != null) {
                    listener.onError(error, s);
                }
            }

            @Override
            public void onSuccess() {
                Logger2.log(TAG, "TIM logout success：登出成功");
                // State is reset and the listeners are detached only on success. A failed logout
                // leaves loggedIn, userId and every listener as they were.
                loggedIn = false;
                userId = "";
                V2TIMManager.getInstance().removeIMSDKListener(sdkListener);
                V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
                V2TIMManager.getInstance().removeGroupListener(groupListener);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * With mine set, the whole group is dismissed and the slot given by room.imGroupType is cleared on
     * success. Without it, the user only quits the group and every room slot stays as it is.
     */
    @Override
    public void exitRoom(JYIMChatRoom room, boolean mine, ResultListener listener) {
        Logger2.log(TAG, "TIM delete group mine：" + mine);
        // Names are synced before imGroupId and imGroupType are read, so callers may pass a room
        // described only by its roomId names.
        room.syncNames();
        if (mine) {
            V2TIMManager.getInstance().dismissGroup(room.imGroupId, new V2TIMCallback() {
                @Override
                public void onError(int error, String s) {
                    Logger2.log(TAG, "TIM delete group failed：主播解散群失败 code: " + error + " msg: " + s);
                    if (listener != null) {
                        listener.onError(error, s);
                    }
                }

                @Override
                public void onSuccess() {
                    Logger2.log(TAG, "TIM delete group success：主播解散群");
                    // Clears the slot named by room.imGroupType. With type 0 this also writes null
                    // to the persisted live-room entry, so getLiveRoom returns nothing afterwards.
                    setRoomByType(null, room.imGroupType);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
        } else {
            V2TIMManager.getInstance().quitGroup(room.imGroupId, new V2TIMCallback() {
                @Override
                public void onError(int error, String s) {
                    Logger2.log(TAG, "TIM quit group failed：退出聊天室失败 code: " + error + " msg: " + s);
                    if (listener != null) {
                        listener.onError(error, s);
                    }
                }

                @Override
                public void onSuccess() {
                    Logger2.log(TAG, "TIM quit group success：退出聊天室成功");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
            V2TIMManager.getInstance().addGroupListener(new V2TIMGroupListener() {
                @Override
                public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                    Logger2.log(TAG, "TIM onMemberLeave");
                }
            });
        }
    }

    /**
     * Resets the login state, detaches the message and group listeners, uninitialises the SDK and
     * clears the singleton. A later create therefore builds and initialises a fresh engine.
     */
    @Override
    public void release() {
        loggedIn = false;
        userId = "";
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        V2TIMManager.getInstance().unInitSDK();
        instance = null;
    }

    /**
     * Does nothing when the room or room.imGroupId is missing, and the listener is not called in that
     * case. The payload is info.value encoded with the platform charset, which the receive
     * handlers decode the same way.
     */
    @Override
    public void sendMessage2(JYIMChatRoom room, ModelInfo info, ResultListener listener) {
        // syncNames runs before the id check, so a room named only through its roomId fields can
        // still be sent to.
        if (room != null && !StringUtils.isEmptyOrNull(room.syncNames().imGroupId)) {
            V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(info.value.getBytes());
            Logger2.log(TAG, "TIM 待发送消息" + Arrays.toString(info.value.getBytes()));
            // The receiver is null and the group is room.imGroupId, so the message goes to the group.
            // onlineUserOnly=false and the null offline push info are passed to the SDK unchanged.
            V2TIMManager.getMessageManager().sendMessage(message,
                    null,
                    room.imGroupId,
                    V2TIMMessage.V2TIM_PRIORITY_NORMAL,
                    false,
                    null,
                    new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            Logger2.log(TAG, "TIM 消息发送成功: " + v2TIMMessage.toString());
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Logger2.log(TAG, "TIM 消息发送失败。code: " + code + " errmsg: " + desc);
                            if (listener != null) {
                                listener.onError(code, desc);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    }
            );
        }
    }

    /**
     * Sends only the all-muted flag, applied to the group room.imGroupId.
     */
    @Override
    public void muteAll(JYIMChatRoom room, ResultListener listener) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        // With a null room no group id is set on the info, but the request is still sent and its
        // result is reported to the listener.
        if (room != null) {
            info.setGroupID(room.imGroupId);
        }
        info.setAllMuted(true);
        V2TIMManager.getGroupManager().setGroupInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger2.log(TAG, String.format("TIM 聊天室：%s 全员禁言成功", info.getGroupID()));
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                Logger2.log(TAG, String.format("TIM 聊天室：%s 全员禁言失败。", info.getGroupID()) + "code: " + code + " errmsg: " + desc);
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }
        });
    }

    @Override
    public void muteMember(JYIMChatRoom room, String uid, int seconds, ResultListener listener) {
        // When room is null or uid is null or empty, nothing is sent and the listener is never
        // called. seconds is passed to the SDK unchanged.
        if (room != null && !TextUtils.isEmpty(uid)) {
            V2TIMManager.getGroupManager().muteGroupMember(room.imGroupId, uid, seconds, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    Logger2.log(TAG, String.format("TIM 聊天室：%s 对用户：%s 禁言成功", room.imGroupId, uid));
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    Logger2.log(TAG, String.format("TIM 聊天室：%s 对用户：%s 禁言失败。", room.imGroupId, uid) + "code: " + code + " errmsg: " + desc);
                    if (listener != null) {
                        listener.onError(code, desc);
                    }
                }
            });
        }
    }
}
