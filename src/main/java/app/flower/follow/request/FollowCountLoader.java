/*
 * Requests the counts of liked users and recent callers for the signed-in user, but passes on only
 * failures. loadFollowCount sends the token and the cached user's uid. All four failure callbacks
 * call the header listener's failure method, and a successful reply is ignored.
 */
package app.flower.follow.request;

import androidx.fragment.app.Fragment;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import live.userinfo.cache.UserInfoCache;
import live.flowers.message.listener.HeaderDataListener;

import org.json.JSONObject;

/**
 * 拉取喜欢和最近通话人数
 */
@Deprecated
public class FollowCountLoader
{
    private HeaderDataListener presenter;

    public FollowCountLoader(HeaderDataListener presenter)
    {
        this.presenter = presenter;
    }

    public void loadFollowCount(final Fragment fragment)
    {
        // Without a signed-in user no request is made, and the listener receives neither success
        // nor failure.
        if (UserInfoCache.getInstance().getCurrentUser() == null)
            return;

        ApiRequest request = (ApiRequest) ApiClient.createRequest("server-center/api-huacong/user/follow/follow/page_count_info")
                .bindFragment(fragment)
                .setDesc("喜欢和最近通话人数")
                .addTokenParam()
                .addParam("uid", UserInfoCache.getInstance().getCurrentUser().getUid());

        request.execute(new JsonResponseHandler()
        {
            // The success body is empty, so the counts in the reply never reach the header
            // listener.
            @Override
            public void onSuccess(int code, String msg, JSONObject rawData, JSONObject errData)
            {
            }

            @Override
            public void onRequestError(String msg)
            {
                // Failures are reported without the message, so the listener cannot tell the four
                // error kinds apart.
                presenter.onHeaderFailed();
            }

            @Override
            public void onNetworkError(String msg)
            {
                presenter.onHeaderFailed();
            }

            @Override
            public void onUnknownError(String msg)
            {
                presenter.onHeaderFailed();
            }

            @Override
            public void onOtherResponse(int code, String msg, JSONObject data)
            {
                presenter.onHeaderFailed();
            }
        });
    }
}
