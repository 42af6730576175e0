/*
 * Wraps the user-side requests used around a call: claiming intimacy value, loading a user's
 * profile and querying exclusive member logos. Each request is bound to an activity or fragment
 * and sent with a private callback that parses the reply and calls the caller's lambda. Three logo
 * requests share one endpoint; two pass each returned entry to the caller, while the refresh
 * variant writes type 1 entries into the shared room info manager before calling success. The
 * load* methods and claimIntimacyRewards only forward to the matching methods below.
 */
package app.call.social

import androidx.fragment.app.Fragment
import app.live.net.LiveHttpRequest
import app.live.net.LiveResponseHandler2 as LiveResponseHandler
import app.live.net.RequestFactory
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager
import syvelio.framework.activity.MageActivity
import syvelio.framework.fragment.MageFragment
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user.FLLiveUser
import app.util.JsonUtils
import org.json.JSONObject

/**
 * 用户API
 * 负责用户信息和亲密值相关功能
 */
class UserApi {

    /** claimIntimacyValue, fetchUserInfo and fetchExclusiveLogosForActivity under the names the end-of-call page uses. */
    fun claimIntimacyRewards(activity: MageActivity, room_id: String, success: () -> Unit, error: () -> Unit) =
        claimIntimacyValue(activity, room_id, success, error)

    fun loadUserDetail(activity: MageActivity, uid: String, success: (FLLiveUser) -> Unit) =
        fetchUserInfo(activity, uid, success)

    fun loadVipLogo(activity: MageActivity, uids: String, type: String, success: (uid: String, status: Int, type: Int) -> Unit) =
        fetchExclusiveLogosForActivity(activity, uids, type, success)

    /**
     * 领取亲密值
     */
    fun claimIntimacyValue(
        activity: MageActivity,
        room_id: String,
        success: () -> Unit,
        error: () -> Unit
    ) {
        RequestFactory.newRequest("server-center/base-room/api/room/api/call/useIntimat")
            .withActivity(activity)
            .addParam("room_id", room_id)
            .setRequestDesc("领取亲密值")
            .send(IntimacyClaimCallback(success, error))
    }

    /**
     * 获取用户信息
     */
    fun fetchUserInfo(activity: MageActivity, uid: String, success: (FLLiveUser) -> Unit) {
        // The fixed fieldIds string is sent unchanged by both user info requests, so any edit
        // belongs in both places.
        RequestFactory.newRequest("server-center/api-huacong/api/user_info/query_user_info")
            .withActivity(activity)
            .addParam("uid", uid)
            .addParam("fieldIds", "2,3,4,6,16,18,19,15")
            .setRequestDesc("查询用户信息")
            .send(UserInfoCallback(success))
    }

    /**
     * 获取用户信息 - Fragment版本
     */
    fun fetchUserInfoForFragment(fragment: MageFragment, uid: String, success: (FLLiveUser) -> Unit) {
        // Same request as fetchUserInfo, bound to a fragment and parsed by its own callback, which
        // reads the reply the same way.
        RequestFactory.newRequest("server-center/api-huacong/api/user_info/query_user_info")
            .withFragment(fragment)
            .addParam("uid", uid)
            .addParam("fieldIds", "2,3,4,6,16,18,19,15")
            .setRequestDesc("查询用户信息")
            .send(UserInfoFragmentCallback(success))
    }

    /**
     * 批量查询会员专属标识 - Fragment版本
     */
    fun fetchExclusiveLogos(
        fragment: Fragment,
        uids: String,
        type: String,
        success: (uid: String, status: Int, type: Int) -> Unit
    ) {
        // Takes a plain androidx Fragment rather than a MageFragment, unlike the other fragment
        // requests here.
        RequestFactory.newRequest("server-center/api-huacong/api/special/current/getBatchBaseExclusiveLogo")
            .withFragment(fragment)
            .addParam("uids", uids)
            .addParam("type", type)
            .setRequestDesc("批量查询会员信息")
            .send(ExclusiveLogoFragmentCallback(success))
    }

    /**
     * 批量查询会员专属标识
     */
    fun fetchExclusiveLogosForActivity(
        activity: MageActivity,
        uids: String,
        type: String,
        success: (uid: String, status: Int, type: Int) -> Unit
    ) {
        RequestFactory.newRequest("server-center/api-huacong/api/special/current/getBatchBaseExclusiveLogo")
            .withActivity(activity)
            .addParam("uids", uids)
            .addParam("type", type)
            .setRequestDesc("批量查询会员信息")
            .send(ExclusiveLogoCallback(success))
    }

    /**
     * 刷新会员专属标识状态 - Fragment版本
     */
    fun refreshExclusiveLogosForFragment(
        fragment: MageFragment,
        uids: String,
        type: String,
        success: () -> Unit
    ) {
        // Unlike the other two logo requests, the caller gets no per-user data: results go to the
        // room info manager and success takes no arguments.
        RequestFactory.newRequest("server-center/api-huacong/api/special/current/getBatchBaseExclusiveLogo")
            .withFragment(fragment)
            .addParam("uids", uids)
            .addParam("type", type)
            .setRequestDesc("批量查询会员信息")
            .send(ExclusiveLogoRefreshCallback(success))
    }

    /**
     * 亲密值领取回调
     */
    private class IntimacyClaimCallback(
        private val success: () -> Unit,
        private val error: () -> Unit
    ) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            // success runs for any successful reply, including one with null data; error is called
            // only from onError, after the base handler's own handling.
            success()
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            super.onError(errorCode, errorMsg)
            error()
        }
    }

    /**
     * 用户信息回调
     */
    private class UserInfoCallback(private val success: (FLLiveUser) -> Unit) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            if (data != null) {
                val user = FLLiveUser()
                // The profile is read from the userInfo object inside data; a null data object
                // calls nothing.
                user.fromJson(JsonUtils.getJsonObject(data, "userInfo"))
                success(user)
            }
        }
    }

    /**
     * 用户信息回调
     */
    private class UserInfoFragmentCallback(private val success: (FLLiveUser) -> Unit) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            if (data != null) {
                val user = FLLiveUser()
                user.fromJson(JsonUtils.getJsonObject(data, "userInfo"))
                success(user)
            }
        }
    }

    /**
     * 会员信息回调
     */
    private class ExclusiveLogoCallback(
        private val success: (uid: String, status: Int, type: Int) -> Unit
    ) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            if (data != null) {
                // success is called once per array entry, so two returned uids give two calls,
                // each with that uid's status and type.
                val logoArray = JsonUtils.getJsonArray(data, "batchExclusiveLogo")
                try {
                    val size = logoArray.length()
                    for (i in 0 until size) {
                        val item = logoArray.getJSONObject(i)
                        val uid = JsonUtils.getString("uid", item)
                        val status = JsonUtils.getInt("status", item)
                        val type = JsonUtils.getInt("type", item)
                        success(uid, status, type)
                    }
                } catch (e: Exception) {
                    // A failure partway through is only printed; entries already passed to success
                    // stay delivered and the rest are skipped.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 会员信息回调 - Fragment版本
     */
    private class ExclusiveLogoFragmentCallback(
        private val success: (uid: String, status: Int, type: Int) -> Unit
    ) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            if (data != null) {
                // Same per-entry parsing and partial-failure behaviour as ExclusiveLogoCallback.
                val logoArray = JsonUtils.getJsonArray(data, "batchExclusiveLogo")
                try {
                    val size = logoArray.length()
                    for (i in 0 until size) {
                        val item = logoArray.getJSONObject(i)
                        val uid = JsonUtils.getString("uid", item)
                        val status = JsonUtils.getInt("status", item)
                        val type = JsonUtils.getInt("type", item)
                        success(uid, status, type)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 会员信息刷新回调
     */
    private class ExclusiveLogoRefreshCallback(private val success: () -> Unit) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            if (data != null) {
                val logoArray = JsonUtils.getJsonArray(data, "batchExclusiveLogo")
                try {
                    val size = logoArray.length()
                    for (i in 0 until size) {
                        val item = logoArray.getJSONObject(i)
                        val uid = JsonUtils.getString("uid", item)
                        val status = JsonUtils.getInt("status", item)
                        val type = JsonUtils.getInt("type", item)
                        // Only entries with type 1 update the manager's user state; others are
                        // read and ignored, so an entry with type 2 and status 1 changes nothing.
                        if (type == 1) {
                            FLCallRoomInfoManager.getInstance().updateUserState(uid, status)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // success runs after the loop even when data is null or parsing failed, so it marks
            // the end of the reply rather than a completed update.
            success()
        }
    }
}
