/*
 * Requests the call hint list for a fragment and hands the caller a list of strings, or null when
 * the request fails or the contents array can't be read as strings. A private callback turns the
 * JSON reply into that list, and a reply with no data object calls nothing.
 */
package app.call.social

import app.live.net.LiveHttpRequest
import app.live.net.LiveResponseHandler2 as LiveResponseHandler
import app.live.net.RequestFactory
import syvelio.framework.fragment.MageFragment
import app.util.JsonUtils
import org.json.JSONObject

/**
 * 通话提示 API
 * 负责获取通话提示内容
 */
class CallHintApi {

    /**
     * 获取通话提示
     */
    fun fetchCallHints(
        fragment: MageFragment,
        success: (List<String>?) -> Unit
    ) {
        RequestFactory.newRequest("server-center/base-room/call/core/api/call_hint")
            .withFragment(fragment)
            .setRequestDesc("通话提示")
            .send(CallHintCallback(success))
    }

    /**
     * 通话提示回调
     */
    private class CallHintCallback(
        private val success: (List<String>?) -> Unit
    ) : LiveResponseHandler() {

        /**
         * A null data object ends here without calling success, so the caller may get no answer at
         * all for that reply.
         */
        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            if (data != null) {
                val arr = JsonUtils.getJsonArray(data, "contents")
                try {
                    val hints = mutableListOf<String>()
                    for (i in 0 until arr.length()) {
                        hints.add(arr.getString(i))
                    }
                    success(hints)
                } catch (e: Exception) {
                    // One unreadable element drops the whole list rather than returning the
                    // strings read before it.
                    success(null)
                }
            }
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            super.onError(errorCode, errorMsg)
            success(null)
        }
    }
}
