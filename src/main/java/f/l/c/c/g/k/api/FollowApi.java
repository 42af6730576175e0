/*
 * Sends follow, unfollow and follow-relation requests about another user through ApiClient. Each
 * request is a POST bound to the calling activity and carries the login token. Replies arrive
 * asynchronously in a JsonResponseHandler. Its four failure routes (a non-success server code, a
 * network error, a request error and an unknown error) all end in a single onError(String) on the
 * callback. FollowApi keeps no state; only verifyFollow reads shared state, the current user's uid
 * from UserInfoCache.
 */
package f.l.c.c.g.k.api;

import syvelio.app.base.activities.ABActivity;

import app.util.JsonUtils;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;

import live.userinfo.cache.UserInfoCache;
import f.l.c.c.g.k.callback.FollowCallback;
import f.l.c.c.g.k.callback.FollowStatusCallback;

import org.json.JSONObject;

/**
 * Holds no fields, so any instance serves equally. Each callback is checked for null before every
 * use, so passing null still sends the request and simply drops the result.
 */
public class FollowApi {

    /**
     * 关注
     * @param context
     * @param toUid 被关注的用户id
     * @param source
     * @param callback
     */
    public void follow(ABActivity context, String toUid, String source, final FollowCallback callback) {
        // to_uid names the target user and source is passed through unchanged. No own uid is added
        // here, unlike verifyFollow; the token parameter is what goes with the request.
        ApiClient.postRequest("server-center/api-huacong/user/follow/api/follow")
                .bindActivity(context)
                .setRequestDesc("关注接口")
                .addParam("to_uid", toUid)
                .addParam("source", source)
                .addTokenParam()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        if (callback != null) {
                            // The reply body is not read, so any success reply counts as done.
                            // With FollowCallback's defaults, this call ends in onSuccess(null)
                            // unless the caller overrides onSuccess().
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            // Only msg reaches the caller; returnCode and extraInfo are dropped.
                            // Callers therefore cannot tell one server refusal from another, only
                            // read its text.
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }

    /**
     * 取消关注
     * @param context
     * @param toUid 取消关注的用户id
     * @param source
     * @param callback
     */
    public void unfollow(ABActivity context, String toUid, String source, final FollowCallback callback) {
        // Takes the same parameters and uses the same handling as follow; only the endpoint and
        // the request description differ. A change to the reply handling in one method usually
        // belongs in both.
        ApiClient.postRequest("server-center/api-huacong/user/follow/api/un/follow")
                .bindActivity(context)
                .setRequestDesc("关注-取消接口")
                .addParam("to_uid", toUid)
                .addParam("source", source)
                .addTokenParam()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }

    /**
     * 查询两个人的关注关系
     * @param context
     * @param toUid 对方用户id
     * @param callback
     */
    public void verifyFollow(ABActivity context, String toUid, final FollowStatusCallback callback) {
        // The own uid is read from UserInfoCache while the request is being built. The relation
        // checked is between whoever is cached at that moment and toUid.
        ApiClient.postRequest("server-center/api-huacong/user/follow/verify_follow")
                .bindActivity(context)
                .setRequestDesc("关注关系判断")
                .addParam("uid", UserInfoCache.getInstance().getUserInfo().getUid())
                .addParam("to_uid", toUid)
                .addTokenParam()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int returnCode, String msg, JSONObject data, JSONObject json) {
                        // A success reply without a data object stops here, and the callback hears
                        // neither onStatus nor onError.
                        if (data == null) {
                            return;
                        }
                        // The boolean flag becomes an int status: true gives 1 and anything else
                        // gives 0. For example, a data object with flag true produces onStatus(1).
                        int flg = JsonUtils.getBoolean("flag", data) ? 1 : 0;
                        if (callback != null) {
                            callback.onStatus(flg);
                        }
                    }

                    @Override
                    public void onOtherResponse(int returnCode, String msg, JSONObject extraInfo) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMessage) {
                        if (callback != null) {
                            callback.onError(errMessage);
                        }
                    }
                });
    }
}
