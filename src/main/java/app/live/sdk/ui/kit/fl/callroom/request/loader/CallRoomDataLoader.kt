/*
 * Turns a call-room request response into an FLCallRoomPackagingGroup and hands it to onRoomInfo
 * from RoomInfoHandler. onSuccess passes the JSON to parseCallRoomData. That method builds the
 * room bean and call info from roomInfo, keeps the countdown and the caller's mic state from the
 * group CallRoomInfoManager already holds, and sorts each anchors entry into caller or callee. The
 * error callbacks only defer to the base handler.
 */
package app.live.sdk.ui.kit.fl.callroom.request.loader

import app.live.net.LiveHttpRequest
import app.live.room.response.RoomInfoHandler
import live.ui.LiveUiSdk
import app.live.room.info.CallRoomInfoManager
import app.live.util.LiveUserConverter
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomInfo
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomPackagingGroup
import app.util.JsonUtils
import org.json.JSONObject

/**
 * 通话房间数据准备,负责数据解析与分发
 */
abstract class CallRoomDataLoader : RoomInfoHandler<FLCallRoomPackagingGroup>() {

    /**
     * 解析房间元数据
     *
     * @param data 接口返回的数据
     */
    private fun parseCallRoomData(data: JSONObject?) {
        // The group is created even when data is null, so onRoomInfo always receives a group
        // object, but in that case none of the fields below are filled.
        val roomData = FLCallRoomPackagingGroup()
        if (data != null) {
            roomData.callRoomInfo = FLCallRoomInfo()
            // 主播信息及房间号相关信息
            val roomInfoJson = JsonUtils.getJsonObject(data, "roomInfo")
            // 房间基本信息
            roomData.callRoomInfo.roomBean = LiveUserConverter.toRoomBean(JsonUtils.getJsonObject(roomInfoJson, "room"))
            // When the user manager has a current uid, it replaces the roomName just read from
            // roomUid; otherwise the parsed value stays.
            LiveUiSdk.getInstance().userManager.currentUid?.let { roomData.callRoomInfo.roomBean.roomName = it }
            // 通话信息 对应callInfo
            roomData.callRoomInfo.callInfo = LiveUserConverter.toCallInfoBean(JsonUtils.getJsonObject(roomInfoJson, "callInfo"))
            // 当前倒计时
            CallRoomInfoManager.getInstance().roomGroup?.apply {
                // remainTime comes from the locally held group rather than the response; with no
                // earlier group or call info, the parsed value stays.
                if (callRoomInfo != null && callRoomInfo.callInfo != null) {
                    roomData.callRoomInfo.callInfo.remainTime = callRoomInfo.callInfo.remainTime
                }
            }
            // 主播信息
            val anchors = JsonUtils.getJsonArray(roomInfoJson, "anchors")
            // 查使用的房间号的主播与被主播信息，得到房间号中对应的主播ID，与用户信息
            try {
                // An exception on any entry ends the loop: users parsed before it stay in userList
                // and caller/callee, later ones are dropped, and onRoomInfo still runs.
                for (i in 0 until anchors.length()) {
                    val user: JSONObject = anchors.getJSONObject(i)
                    // 对应userList
                    val liveUser = LiveUserConverter.toFLLiveUser(user)
                    // The entry CallRoomInfoManager reports as anchor becomes caller and any other
                    // becomes callee, so with several non-anchor entries the last one wins.
                    if (CallRoomInfoManager.getInstance().isAnchor(liveUser.userId)) {
                        if (CallRoomInfoManager.getInstance().roomGroup != null
                                && CallRoomInfoManager.getInstance().roomGroup.caller != null) {
                            // The held caller's mic state overrides the response; for example, a
                            // held 1 replaces whatever anchors sent, and only afterwards is a 0
                            // changed to 2.
                            liveUser.micState = CallRoomInfoManager.getInstance().roomGroup.caller.micState
                        }
                        // 如果未开麦则主动置开麦
                        if (liveUser.micState == 0) {
                            liveUser.micState = 2
                        }
                        roomData.caller = liveUser
                    } else {
                        roomData.callee = liveUser
                    }
                    roomData.callRoomInfo.userList.add(liveUser)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        onRoomInfo(roomData, data)
    }

    override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
        parseCallRoomData(data)
    }

    override fun onRetCodeError(code: Int, msg: String?) {
        super.onRetCodeError(code, msg)
    }

    override fun onError(code: Int, msg: String?) {
        super.onError(code, msg)
    }
}
