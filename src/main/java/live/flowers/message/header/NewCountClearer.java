/*
 * Asks the server to reset the two "new" counters behind the conversation header: one method
 * clears the new-call count, the other the new-follower count. Each returns without sending when
 * no user is cached; otherwise it posts the token and uid, bound to the given fragment. Every
 * response callback is empty, so callers learn nothing of the outcome and no local badge changes
 * here.
 */
package live.flowers.message.header;

import androidx.fragment.app.Fragment;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;

import live.userinfo.cache.UserInfoCache;

import org.json.JSONObject;

public class NewCountClearer {

    /**
     * Posts the reset for the new-call count of the cached user.
     */
    public void clearNewCallCount(Fragment fragment) {
        if (UserInfoCache.getInstance().getUserInfo() == null) {
            return;
        }
        ApiClient.postRequest("server-center/api-huacong/anchor/api/del_new_call_uid_count")
                .bindFragment(fragment)
                .setDescription("新通话人数(最近遇到的人)-清除")
                .addTokenParam()
                .addParam("uid", UserInfoCache.getInstance().getUserInfo().getUid())
                .send(new JsonResponseHandler() {
                    // All five outcomes are no-ops, so a failed reset is neither reported nor
                    // retried.
                    @Override
                    public void onNetworkError(String errmsg) {

                    }

                    @Override
                    public void onOtherResponse(int statusCode, String errmsg, JSONObject response) {

                    }

                    @Override
                    public void onSuccess(int statusCode, String errmsg, JSONObject response, JSONObject hc_ext) {

                    }

                    @Override
                    public void onRequestError(String errmsg) {

                    }

                    @Override
                    public void onUnknownError(String errmsg) {

                    }
                });

    }


    /**
     * Posts the reset for the new-follower count with the same request shape as clearNewCallCount.
     */
    public void clearNewFollowCount(Fragment fragment) {
        if (UserInfoCache.getInstance().getUserInfo() == null) {
            return;
        }
        ApiClient.postRequest("server-center/api-huacong/user/follow/api/del/new_follow_me_uids")
                .bindFragment(fragment)
                .setDescription("新粉丝人数(喜欢我的人)-清除")
                .addTokenParam()
                .addParam("uid", UserInfoCache.getInstance().getUserInfo().getUid())
                .send(new JsonResponseHandler() {
                    // As above, the reply is ignored in every case.
                    @Override
                    public void onNetworkError(String errmsg) {

                    }

                    @Override
                    public void onOtherResponse(int statusCode, String errmsg, JSONObject response) {

                    }

                    @Override
                    public void onSuccess(int statusCode, String errmsg, JSONObject response, JSONObject hc_ext) {

                    }

                    @Override
                    public void onRequestError(String errmsg) {

                    }

                    @Override
                    public void onUnknownError(String errmsg) {

                    }
                });
    }


}
