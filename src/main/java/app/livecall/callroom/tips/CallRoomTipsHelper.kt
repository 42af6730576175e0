/*
 * Controls the IM chat room for the current call room: reset joins it, onDestroy leaves it, and
 * sendImMessage sends text to a given room id. Join and quit run only when the room info manager
 * holds call room info and the SDK has an IM manager. In every other case they return without
 * doing anything. handleEvent never consumes an event.
 */
package app.livecall.callroom.tips

import live.callback.ResultListener
import live.model.ModelInfo
import app.live.room.presenter.LiveEventHandler
import live.ui.LiveUiSdk as LiveUISDK
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager

import com.cyvaza.common.live.im.model.JYIMChatRoom
import com.cyvaza.common.live.protocol.events.LiveEvent

import app.core.log.Logger2

class CallRoomTipsHelper : LiveEventHandler {

    override fun reset() {
        // A reset therefore means joining again, through decreasePoolSize.
        decreasePoolSize()
    }

    override fun getPoolSize() {

    }

    override fun init() {

    }

    override fun handleEvent(event: LiveEvent): Boolean {
        return false
    }

    override fun decreasePoolSize() {
        // The instance, its room info and the call room info are all checked before the channel is
        // read.
        if (FLCallRoomInfoManager.getInstance() != null
                && FLCallRoomInfoManager.getInstance().liveRoomInfo != null && FLCallRoomInfoManager.getInstance().liveRoomInfo.callRoomInfo != null) {
            if (LiveUISDK.getInstance().imManager == null) {
                return
            }
            val info = FLCallRoomInfoManager.getInstance().liveRoomInfo.callRoomInfo
            // The room's agoraChannel is used as the chat room id, with 0 as the second argument.
            LiveUISDK.getInstance().imManager.loginAndJoinChatRoom(info.agoraChannel, 0)
        }
    }

    fun sendImMessage(message: String?, chatRoomId: String?) {
        // If the IM manager or its client is missing, the message is dropped without any report.
        if (LiveUISDK.getInstance().imManager != null && LiveUISDK.getInstance().imManager.imClient != null) {
            val chatRoom = JYIMChatRoom()
            chatRoom.roomId = chatRoomId
            val info = ModelInfo()
            info.value = message
            // The outcome reaches only the logs, through SendMessageCallback.
            LiveUISDK.getInstance().imManager.imClient.sendMessage2(chatRoom, info, SendMessageCallback())
        }
    }

    override fun onDestroy() {
        if (FLCallRoomInfoManager.getInstance() != null
                && FLCallRoomInfoManager.getInstance().liveRoomInfo != null && FLCallRoomInfoManager.getInstance().liveRoomInfo.callRoomInfo != null) {
            if (LiveUISDK.getInstance().imManager == null) {
                return
            }
            val info = FLCallRoomInfoManager.getInstance().liveRoomInfo.callRoomInfo
            // pusherInfo is not null-checked. The result of isAnchor for the pusher's user id is
            // passed to quitChatRoom as its second argument.
            val quitCallRoomReason = FLCallRoomInfoManager.getInstance().isAnchor(FLCallRoomInfoManager.getInstance().liveRoomInfo.pusherInfo.userId)
            LiveUISDK.getInstance().imManager.quitChatRoom(info.agoraChannel, quitCallRoomReason, 0)
        }
    }

    /**
     * 发送IM消息的结果回调
     */
    class SendMessageCallback : ResultListener {
        /**
         * Only logs the result. Callers are not told whether the send succeeded.
         */
        override fun onSuccess() {
            Logger2.info("IM send message success !")
        }

        /**
         * Logs the error code and description returned by the IM client.
         */
        override fun onError(code: Int, desc: String) {
            Logger2.error("IM send message fail: code=$code, desc=$desc")
        }
    }
}
