/*
 * Decides what happens when the room-enter screen opens. If the stream operation service is still
 * running, only that service is stopped. Otherwise a jump command opens the live room with the
 * room id taken from the activity's intent, and the enter screen closes. Helper methods compare a
 * room id with the room held by CallRoomInfoManager and read the user's own room id. A null
 * activity makes finishing and entering do nothing.
 */
package app.live.callroom.enter

import app.batch.factory.CmdJump
import app.jump.IntentExtras
import app.live.room.info.CallRoomInfoManager
import app.util.ServiceUtils
import app.util.StringUtils
import syvelio.framework.MageApplication
import com.cyvaza.common.live.sdk.fl.ui.callroom.activity.FLRoomEnterActivity
import com.cyvaza.common.live.sdk.fl.ui.callroom.service.FLLiveStreamOperationService
import live.ui.LiveUiSdk

class RoomEnterController(activity: FLRoomEnterActivity) {

    /**
     * Hides the loading indicator before closing the enter screen; a null activity is ignored.
     */
    private fun finishActivity(activity: FLRoomEnterActivity?) {
        if (activity == null) {
            return
        }
        activity.dismissLoading()
        activity.finish()
    }

    fun handleEnter(activity: FLRoomEnterActivity?) {
        // 推流服务仍在运行时只停止服务，否则进入直播间
        if (ServiceUtils.isServiceRunning(
                MageApplication.appContext,
                FLLiveStreamOperationService::class.java.name
            )
        ) {
            // In this branch the activity stays open and no room is entered.
            FLLiveStreamOperationService.SENDER.stopService()
        } else {
            enterLiveRoom(activity, true)
        }
    }

    /**
     * Returns true only when roomId is non-empty and equals the non-empty room id in the current
     * room group's call room info. A missing group or info gives false: "abc" against a stored
     * "abc" is true, but against a null group it is false.
     */
    fun isSameRoom(roomId: String): Boolean {
        return !StringUtils.isEmptyOrNull(roomId) && CallRoomInfoManager.getInstance()
            .getRoomGroup() != null && CallRoomInfoManager.getInstance().getRoomGroup()
            .getCallRoomInfo() != null && !StringUtils.isEmptyOrNull(
            CallRoomInfoManager.getInstance().getRoomGroup().getCallRoomInfo().getRoomId()
        ) && roomId == CallRoomInfoManager.getInstance().getRoomGroup().getCallRoomInfo()
            .getRoomId()
    }


    /**
     * Reads the "roomId" extra; a null activity yields "".
     */
    fun getRoomIdFromIntent(activity: FLRoomEnterActivity?): String {
        return if (activity != null) {
            IntentExtras.getString("roomId", activity!!.intent)
        } else ""

    }

    /**
     * Returns "" when the user manager reports an empty or null self room id, so callers never
     * receive null.
     */
    fun getSelfRoomId(): String {
        var roomId = ""
        if (!StringUtils.isEmptyOrNull(LiveUiSdk.getInstance().getUserManager().getSelfRoomId())) {
            roomId = LiveUiSdk.getInstance().getUserManager().getSelfRoomId()
        }
        return roomId
    }

    fun onHide(activity: FLRoomEnterActivity?) {}

    /**
     * 前往直播间
     * @param activity FLRoomEnterActivity
     * @param isEnterNewRoom Boolean
     */
    fun enterLiveRoom(activity: FLRoomEnterActivity?, isEnterNewRoom: Boolean) {
        if (activity == null) {
            return
        }
        // The id comes from this screen's own intent, so the live room opens whichever id launched
        // the enter screen.
        CmdJump.createJumpFromCmd("FL_LiveRoom")
            .putString("roomId", getRoomIdFromIntent(activity))
            .putBoolean("isEnterNewRoom", isEnterNewRoom)
            .start(activity)

        // These are the same closing steps as finishActivity, run after the jump has started.
        activity.dismissLoading()
        activity.finish()
    }
}
