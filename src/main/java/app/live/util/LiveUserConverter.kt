/*
 * Maps server data into the live SDK's user, room and call beans. Each factory builds a fresh
 * bean, copies fields one by one and returns it. The JSON converters read by key through
 * JsonUtils, and several keys land in fields whose names differ from the key, so the key-to-field
 * pairs below are the mapping to keep in step with the response. CallRoomDataLoader uses
 * toRoomBean, toCallInfoBean and toFLLiveUser.
 */
package app.live.util

import app.live.room.user.LiveUserHolder
import live.userinfo.bean.UserInfo
import com.cyvaza.common.live.protocol.model.LiveUser
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomInfo
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user.FLLiveUser
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean
import app.util.JsonUtils
import org.json.JSONObject

class LiveUserConverter {
    companion object Factory {
        /**
         * Copies only nickname, id, avatar and gender from UserInfo; every other LiveUser field
         * keeps its default.
         */
        fun toLiveUser(user: UserInfo): LiveUser {
            val liveUser = LiveUser()
            liveUser.nickname = user.nickName
            liveUser.userId = user.uid
            liveUser.avatar = user.avatar

            liveUser.gender = user.gender

            return liveUser
        }

        /**
         * User fields come from the nested userInfo object, while welcomeMessage, notice and
         * roomName come from the top-level keys rank, score and uid.
         */
        fun toLiveUserBean(data: JSONObject): LiveUserHolder {
            val holder = LiveUserHolder()
            val bean = FLLiveUserBean()
            val myJson = JsonUtils.getJsonObject(data, "userInfo")
            // This reads the key userInfo inside myJson, that is data.userInfo.userInfo, not the
            // nested object itself.
            bean.setUserInfo(JsonUtils.getString("userInfo", myJson))
            bean.setUserId(JsonUtils.getString("uid", myJson))
            bean.setGender(JsonUtils.getString("gender", myJson))
            bean.setNickname(JsonUtils.getString("nickName", myJson))
            bean.setAvatar(JsonUtils.getString("avatar", myJson))

            holder.user = bean
            holder.welcomeMessage = JsonUtils.getString("rank", data)
            holder.notice = JsonUtils.getString("score", data)
            holder.roomName = JsonUtils.getString("uid", data)
            return holder
        }

        /**
         * Parsing is left to FLLiveUser.fromJson; CallRoomDataLoader calls this once per anchors
         * entry.
         */
        fun toFLLiveUser(data: JSONObject): FLLiveUser {
            val liveUser = FLLiveUser()
            liveUser.fromJson(data)
            return liveUser
        }

        //通话信息
        fun toCallInfoBean(data: JSONObject): FLCallRoomInfo.CallInfoBean {
            val callInfoBean = FLCallRoomInfo.CallInfoBean()
            // Setters take keys named differently from their fields, for example countDownMsec
            // goes to lastRenewTime and overTime to callNo; remainTime is not set here, because
            // CallRoomDataLoader fills it from the held group.
            callInfoBean.setCallStatus(JsonUtils.getInt("statusValue", data)) // 通话状态
            callInfoBean.setStartTime(JsonUtils.getLong("beginMsec", data))
            callInfoBean.setEndTime(JsonUtils.getLong("usableMsec", data))
            callInfoBean.setRenewTime(JsonUtils.getLong("callMsec", data))
            callInfoBean.setCallNo(JsonUtils.getString("overTime", data))
            callInfoBean.setRenewCount(JsonUtils.getInt("intimate", data))
            callInfoBean.setDuration(JsonUtils.getInt("intimatConvertPetal", data))
            callInfoBean.setLastRenewTime(JsonUtils.getLong("countDownMsec", data))
            return callInfoBean
        }

        fun toRoomBean(data: JSONObject): FLCallRoomInfo.RoomBean {
            val roomBean = FLCallRoomInfo.RoomBean()
            roomBean.setRoomType(JsonUtils.getInt("statusValue", data)) // 房间状态
            roomBean.setRoomId(JsonUtils.getString("roomId", data))
            // roomUid is read twice, into roomName and remark; CallRoomDataLoader later replaces
            // roomName with the current uid when one exists.
            roomBean.setRoomName(JsonUtils.getString("roomUid", data))
            roomBean.setRoomTitle(JsonUtils.getString("roomType", data))
            roomBean.setExtra(JsonUtils.getString("coverUrl", data)) // 直播间封面
            roomBean.setCallChannel(JsonUtils.getString("endType", data))
            // roomGroupId feeds the agora channel, while endType feeds the call channel.
            roomBean.setAgoraChannel(JsonUtils.getString("roomGroupId", data))
            roomBean.setRemark(JsonUtils.getString("roomUid", data))
            return roomBean
        }

    }


}
