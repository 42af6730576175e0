/*
 * Builds the room-info and end-of-call score requests for a call room, and reads call-room state
 * held by the shared room info manager. Room info replies go straight to the caller's
 * CallRoomDataLoader, so their parsing lives there. The score reply is mapped into an
 * FLRoomEndSorceBean by a private callback. The load* methods only forward to the fetch* methods,
 * so both names send the same request.
 */
package app.call.social

import app.live.net.LiveHttpRequest
import app.live.net.LiveResponseHandler2 as LiveResponseHandler
import app.live.net.RequestFactory
import app.live.sdk.ui.kit.fl.callroom.request.loader.CallRoomDataLoader
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager
import syvelio.framework.activity.MageActivity
import syvelio.framework.fragment.MageFragment
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user.FLRoomEndSorceBean
import lib.common.intent.IntentValueCompat
import app.util.JsonUtils
import app.util.StringUtils
import org.json.JSONObject

/**
 * 通话房间API
 * 负责会话房间的请求
 */
class CallRoomApi {

    /**
     * 判断是否在通话房间中
     */
    fun isInCallRoom(): Boolean {
        val manager = FLCallRoomInfoManager.getInstance()
        // True only when the manager holds a room info whose roomInfo has a non-empty roomId; the
        // && chain runs left to right, so each later access happens only after the earlier null
        // check passed.
        return manager.liveRoomInfo != null &&
                manager.liveRoomInfo.roomInfo != null &&
                !StringUtils.isEmptyOrNull(manager.liveRoomInfo.roomInfo.roomId)
    }

    /** fetchRoomInfo and fetchEndScoreDetail under the names the end-of-call page uses. */
    fun loadRoomInfo(activity: MageActivity, roomId: String, proxy: CallRoomDataLoader) = fetchRoomInfo(activity, roomId, proxy)

    fun loadScoreDetail(activity: MageActivity, room_id: String, sucess: (bean: FLRoomEndSorceBean) -> Unit) =
        fetchEndScoreDetail(activity, room_id, sucess)

    /**
     * 获取房间信息
     */
    fun fetchRoomInfo(activity: MageActivity, roomId: String, proxy: CallRoomDataLoader) {
        // The loader passed in is itself the response handler, so success and error handling are
        // whatever it does.
        RequestFactory.newRequest("server-center/base-room/api/room/call_info")
            .withActivity(activity)
            .addParam("room_id", roomId)
            .setRequestDesc("房间-信息查询")
            .send(proxy)
    }

    /**
     * 获取房间信息 - Fragment版本
     */
    fun fetchRoomInfoForFragment(fragment: MageFragment, roomId: String, proxy: CallRoomDataLoader) {
        // Same request as fetchRoomInfo, bound to a fragment instead of an activity.
        RequestFactory.newRequest("server-center/base-room/api/room/call_info")
            .withFragment(fragment)
            .addParam("room_id", roomId)
            .setRequestDesc("房间-信息查询")
            .send(proxy)
    }

    /**
     * 从Intent中获取房间ID
     */
    fun getRoomIdFromIntent(activity: MageActivity?): String {
        // With no activity this returns an empty string rather than null, so callers always get a
        // String.
        return if (activity != null) {
            IntentValueCompat.getString("roomId", activity.getIntent())
        } else ""
    }

    /**
     * 结束收益明细
     */
    fun fetchEndScoreDetail(activity: MageActivity, room_id: String, sucess: (bean: FLRoomEndSorceBean) -> Unit) {
        RequestFactory.newRequest("server-center/api-huacong//api/special/current/live/endScore")
            .withActivity(activity)
            .addParam("roomId", room_id)
            .setRequestDesc("关播收益明细")
            .send(EndScoreCallback(sucess))
    }


    /**
     * 关播收益 Callback
     */
    private class EndScoreCallback(private val sucess: (bean: FLRoomEndSorceBean) -> Unit) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            if (data != null) {
                val bean = FLRoomEndSorceBean()
                // The reply keys differ from the bean field names: loveScore fills totalScore,
                // propScore fills userScore and sumScore fills partnerScore.
                bean.totalScore = JsonUtils.getInt("loveScore", data)
                bean.userScore = JsonUtils.getInt("propScore", data)
                bean.partnerScore = JsonUtils.getInt("sumScore", data)
                sucess(bean)
            }
        }

        /**
         * Errors reach only the base handler; sucess is not called, so the caller gets no signal
         * on failure.
         */
        override fun onError(errorCode: Int, errorMsg: String?) {
            super.onError(errorCode, errorMsg)
        }
    }
}
