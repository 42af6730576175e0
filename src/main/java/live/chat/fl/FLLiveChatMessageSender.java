/*
 * Sends chat text and joins or leaves the live room's IM chat room through the IM manager held by
 * LiveUiSdk, acting as a LiveEventHandler that consumes no events. sendMessage wraps the text in a
 * ModelInfo and the room id in a JYIMChatRoom, and only logs the outcome. decreasePoolSize, which
 * reset also runs, joins with the value from getIcon() of the current room's packaging info.
 * onDestroy quits with that same value. Each entry point returns silently when the manager or the
 * room details it needs are absent.
 */
package live.chat.fl;

import app.live.room.presenter.LiveEventHandler;
import app.live.room.user.RoomDetailBean;
import app.core.log.Logger2;
import app.live.manager.LiveRoomManager;
import live.callback.ResultListener;
import live.model.ModelInfo;
import live.ui.LiveUiSdk;

import com.cyvaza.common.live.im.model.JYIMChatRoom;
import com.cyvaza.common.live.protocol.events.LiveEvent;

public class FLLiveChatMessageSender implements LiveEventHandler {
    @Override
    public void getPoolSize() {

    }

    public void sendMessage(String msg, String roomId) {
        // Both the IM manager and its client must exist; otherwise the message is dropped with no
        // callback and no log.
        if (LiveUiSdk.getInstance().getIMManager() == null || LiveUiSdk.getInstance().getIMManager().getImClient() == null) {
            return;
        }
        JYIMChatRoom chatRoom = new JYIMChatRoom();
        chatRoom.roomId = roomId;

        ModelInfo modelInfo = new ModelInfo();
        modelInfo.value = msg;

        // The listener is the only handling of the outcome: errors are logged with their code and
        // description, and nothing is retried or reported to the caller.
        LiveUiSdk.getInstance().getIMManager().getImClient().sendMessage2(chatRoom, modelInfo, new ResultListener() {
            @Override
            public void onError(int code, String err) {
                Logger2.error("IM send message fail: code=" + code + ", desc=" + err);
            }

            @Override
            public void onSuccess() {
                Logger2.info("IM send message success !");
            }
        });
    }



    @Override
    public boolean handleEvent(LiveEvent event) {
        // Returning false leaves every live event to other handlers.
        return false;
    }

    @Override
    public void init() {

    }

    /**
     * 加入IM聊天室
     */
    @Override
    public void decreasePoolSize() {
        if (LiveRoomManager.getInstance() == null || LiveRoomManager.getInstance().getPackagingGroup() == null || LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() == null)
            return;
        if (LiveUiSdk.getInstance().getIMManager() == null) {
            return;
        }
        RoomDetailBean roomDetailBean = LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo();
        LiveUiSdk.getInstance().getIMManager().joinChatRoom(roomDetailBean.getIcon(), 0);
    }

    @Override
    public void reset() {
        // Resetting runs the join again with whatever packaging info is current at that moment.
        decreasePoolSize();
    }

    @Override
    public void onDestroy() {
        if (LiveRoomManager.getInstance() == null || LiveRoomManager.getInstance().getPackagingGroup() == null || LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() == null)
            return;
        if (LiveUiSdk.getInstance().getIMManager() == null) {
            return;
        }
        RoomDetailBean roomDetailBean = LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo();
        // Whether the local user is the anchor is passed to quitChatRoom along with the same
        // getIcon() value used when joining.
        boolean outRoom = LiveRoomManager.getInstance().isSelfAnchor();
        LiveUiSdk.getInstance().getIMManager().quitChatRoom(roomDetailBean.getIcon(), outRoom, 0);
    }
}
