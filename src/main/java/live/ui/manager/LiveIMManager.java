/*
 * Manages the IM state of one platform: the IM client handed in through setImClient, plus the
 * signature and group id kept in the key-value store under the platform name followed by TAG. Room
 * operations do nothing while no client has been set. loginAndJoinChatRoom logs the client in as
 * the current user when needed and joins from the success callback. quitChatRoom exits only when
 * the client is logged in as that user. LiveUiSdk calls release when replacing the facade, which
 * logs the client out.
 */
package live.ui.manager;

import static live.ui.LiveUiSdk.PLATFORM_JY;

import com.cyvaza.common.live.im.model.JYIMChatRoom;

import app.kv.MmkvStore;
import app.live.im.IMClient;
import app.core.log.Logger;
import app.util.StringUtils;

import live.callback.ResultListener;
import live.ui.LiveUiSdk;

/**
 * 即时通讯管理类
 */
public class LiveIMManager {
    private static final String TAG = "LiveIMManager";
    private String preferenceName = PLATFORM_JY + "_" + TAG;
    private String platform = PLATFORM_JY;
    private LiveUiSdk owner;
    /**
     * Set only through setImClient and cleared by release; never persisted.
     */
    private IMClient imClient;//IM客户端

    public LiveIMManager(String platform, LiveUiSdk owner) {
        this.platform = platform;
        this.owner = owner;
        preferenceName = platform + TAG;
    }

    public LiveUiSdk getOwner() {
        return owner;
    }

    public String getAllUserGroupId() {
        return MmkvStore.getInstance().getString(preferenceName, "allUserGroupID");
    }

    public IMClient getImClient() {
        return imClient;
    }

    public String getImSign() {
        return MmkvStore.getInstance().getString(preferenceName, "imSign");
    }

    public void joinChatRoom(String roomId, int groupType) {
        IMClient imClient = getImClient();
        if (imClient == null) {
            return;
        }
        // The room description is derived from the id; for example, roomId "42" gives the name
        // "聊天室_42". quitChatRoom builds the same description.
        JYIMChatRoom chatRoom = new JYIMChatRoom();
        chatRoom.roomId = roomId;
        chatRoom.roomName = "聊天室_" + roomId;
        chatRoom.introduction = "用于接受聊天室_" + roomId + "的消息";
        chatRoom.notification = "接受聊天室_" + roomId + "的消息";
        chatRoom.groupType = groupType;
        // Results are only logged and callers get no callback, so a failed join is visible only in
        // the log.
        imClient.enterRoom(chatRoom, new ResultListener() {
            @Override
            public void onError(int code, String desc) {
                Logger.log("TIMEngine", "IM加入聊天室失败。聊天室：" + chatRoom.roomId + "， desc:" + desc + "，code:" + code);
            }

            @Override
            public void onSuccess() {
                Logger.log("TIMEngine", "IM加入聊天室成功。聊天室：" + chatRoom.roomId);
            }
        });
    }

    /**
     * 当前用户已登录IM时直接加入聊天室，否则先登录再加入
     */
    public void loginAndJoinChatRoom(final String roomId, final int groupType) {
        IMClient imClient = getImClient();
        if (imClient == null) {
            return;
        }
        // Compares against the current uid of the facade returned by LiveUiSdk.getInstance(),
        // which is the one for the saved current module and not necessarily this manager's owner.
        if (imClient.loggedIn
                && LiveUiSdk.getInstance().getUserManager().getCurrentUid().equals(imClient.userId)) {
            joinChatRoom(roomId, groupType);
        } else {
            // Any other state, including a client logged in as another user, triggers a login as
            // the current uid before joining.
            imClient.login2(LiveUiSdk.getInstance().getUserManager().getCurrentUid(), new ResultListener() {
                @Override
                public void onError(int code, String desc) {
                    Logger.log("TIMEngine", "IM登录失败");
                }

                @Override
                public void onSuccess() {
                    joinChatRoom(roomId, groupType);
                }
            });
        }
    }

    public void quitChatRoom(String roomId, boolean isFullScreenEmpty, int groupType) {
        IMClient imClient = getImClient();
        if (imClient == null) {
            return;
        }
        // When the client is not logged in as the current user, the call returns without exiting
        // the room.
        if (imClient.loggedIn
                && LiveUiSdk.getInstance().getUserManager().getCurrentUid().equals(imClient.userId)) {
            JYIMChatRoom chatRoom = new JYIMChatRoom();
            chatRoom.roomId = roomId;
            chatRoom.roomName = "聊天室_" + roomId;
            chatRoom.introduction = "用于接受聊天室_" + roomId + "的消息";
            chatRoom.notification = "接受聊天室_" + roomId + "的消息";
            chatRoom.groupType = groupType;
            imClient.exitRoom(chatRoom, isFullScreenEmpty, new ResultListener() {
                @Override
                public void onError(int code, String desc) {
                    Logger.log("TIMEngine", "IM退出聊天室失败。聊天室：" + chatRoom.roomId + "， desc:" + desc);
                }

                @Override
                public void onSuccess() {
                    Logger.log("TIMEngine", "IM退出聊天室成功。聊天室：" + chatRoom.roomId);
                }
            });
        }
    }

    public void release() {
        if(imClient != null) {
            // Passes no listener, so the logout result is not reported.
            imClient.logout2(null);
            imClient = null;
        }
    }

    public LiveIMManager setAllUserGroupId(String allUserGroupId) {
        if (StringUtils.isEmptyOrNull(allUserGroupId)) {
            return this;
        }
        MmkvStore.getInstance().putStringInStore(preferenceName, "allUserGroupID", allUserGroupId);
        return this;
    }

    public LiveIMManager setImClient(IMClient imClient) {
        if (imClient != null) {
            this.imClient = imClient;
            // Overwrites any signature stored by setImSign with the client's own user sign, and
            // also stores the client's app id.
            MmkvStore.getInstance().putStringInStore(preferenceName, "imSign", imClient.getUserSign());
            MmkvStore.getInstance().putIntInStore(preferenceName, "im_appId", imClient.getAppId());
        }
        return this;
    }

    public LiveIMManager setImSign(String imSign) {
        // Null or empty signatures are ignored, keeping the previous value.
        if (StringUtils.isEmptyOrNull(imSign)) {
            return this;
        }
        MmkvStore.getInstance().putStringInStore(preferenceName, "imSign", imSign);
        return this;
    }
}
