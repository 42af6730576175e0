/*
 * Sends follow, unfollow and follow-relation requests for an activity and reports back through
 * lambdas. Follow and unfollow report only success, and only when the reply carries a data object.
 * The relation check also takes an error lambda, called after the base handler's onError.
 * loadFollowInfo forwards unchanged to verifyFollow.
 */
package app.call.social

import app.live.net.LiveHttpRequest
import app.live.net.LiveResponseHandler2 as LiveResponseHandler
import app.live.net.RequestFactory
import syvelio.framework.activity.MageActivity
import app.util.JsonUtils
import org.json.JSONObject

/**
 * 关注功能API
 * 负责关注和取消关注功能
 */
class FollowApi {

    /**
     * 关注用户
     */
    fun followUser(
        activity: MageActivity,
        to_uid: String,
        success: () -> Unit
    ) {
        RequestFactory.newRequest("server-center/api-huacong/user/follow/api/follow")
            .withActivity(activity)
            .addParam("to_uid", to_uid)
            .setRequestDesc("关注接口")
            .send(FollowCallback(success))
    }

    /** verifyFollow under the name the end-of-call page uses. */
    fun loadFollowInfo(activity: MageActivity, uid: String, to_uid: String, success: (isFollowed: Boolean) -> Unit, error: () -> Unit) =
        verifyFollow(activity, uid, to_uid, success, error)

    /**
     * 判断关注关系
     */
    fun verifyFollow(
        activity: MageActivity,
        uid: String,
        to_uid: String,
        success: (isFollowed: Boolean) -> Unit,
        error: () -> Unit
    ) {
        // Both uid and to_uid go in the request; the callback answers with the reply's flag value
        // as isFollowed.
        RequestFactory.newRequest("server-center/api-huacong/user/follow/verify_follow")
            .withActivity(activity)
            .addParam("uid", uid)
            .addParam("to_uid", to_uid)
            .setRequestDesc("关注-关注关系判断")
            .send(VerifyFollowCallback(success, error))
    }

    /**
     * 取消关注用户
     */
    fun unfollowUser(
        activity: MageActivity,
        to_uid: String,
        success: () -> Unit
    ) {
        RequestFactory.newRequest("server-center/api-huacong/user/follow/api/un/follow")
            .withActivity(activity)
            .addParam("to_uid", to_uid)
            .setRequestDesc("取消关注接口")
            .send(UnfollowCallback(success))
    }

    /**
     * 关注回调
     */
    private class FollowCallback(private val success: () -> Unit) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            // A reply without data calls nothing, and since onError is not overridden, a failed
            // follow also leaves success uncalled.
            if (data != null) {
                success()
            }
        }
    }

    /**
     * 关注关系判断回调
     */
    private class VerifyFollowCallback(
        private val success: (isFollowed: Boolean) -> Unit,
        private val error: () -> Unit
    ) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            if (data != null) {
                // Null data triggers neither success nor error, so a caller waiting on one of the
                // two may see neither.
                success(JsonUtils.getBoolean("flag", data))
            }
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            super.onError(errorCode, errorMsg)
            // super.onError runs first, so the base handler's error handling happens before the
            // caller's error lambda.
            error()
        }
    }

    /**
     * 取消关注回调
     */
    private class UnfollowCallback(private val success: () -> Unit) : LiveResponseHandler() {

        override fun onSuccess(liveRequest: LiveHttpRequest?, data: JSONObject?) {
            // Same rule as the follow callback: success runs only for a non-null data object.
            if (data != null) {
                success()
            }
        }
    }
}
