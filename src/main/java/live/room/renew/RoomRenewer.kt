/*
 * Sends a room-renewal POST with room id, renew code and the other user's uid, bound to the
 * caller's activity. The success lambda runs only when the server returns a non-null JSON body;
 * the constants hold two renew code values.
 */
package live.room.renew

import android.app.Activity
import app.live.net.LiveHttpRequest
import app.live.net.LiveResponseHandler2
import app.live.net.RequestFactory
import org.json.JSONObject

/**
 * 房间续时包处理器
 */
class RoomRenewer {

    companion object {

        const val RENEW_10_MIN_CODE = "renew_10_min"

        const val RENEW_30_MIN_CODE = "renew_30_min"

    }

    fun renewRoom(activity: Activity, room_id: String, renew_code: String, other_uid: String, success: () -> Unit) {
        RequestFactory.newPostAt("server-center/base-room/call/core/api/renew/call_ms")
            .bindActivity(activity)
            .addParam("room_id", room_id)
            .addParam("renew_code", renew_code)
            .addParam("other_uid", other_uid)
            .setRequestDesc("通话-续时")
            .send(RenewCallback(success))
    }

    /**
     * 续单结果回调
     */
    class RenewCallback(private val success: () -> Unit) : LiveResponseHandler2() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            // A successful response with null data is dropped silently and success is not called.
            if (data != null) {
                success()
            }
        }

        override fun onError(code: Int, msg: String?) {
            // Errors go only to the base handler, and success is never invoked on this path.
            super.onError(code, msg)
        }

    }

}
