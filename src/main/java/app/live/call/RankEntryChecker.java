/*
 * Asks the server whether the ranking entry should be shown and reports the answer to the
 * OnStatusListener passed with the call. A success becomes onStatusCode with 1 or 0, and each
 * failure sends its description to onStatusText. Each call sends one request, and nothing is kept
 * between calls.
 */
package app.live.call;

import syvelio.app.base.activities.ABActivity;

import org.json.JSONObject;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.live.match.callback.OnStatusListener;
import app.util.JsonUtils;

public class RankEntryChecker
{
    /**
     * listener may be null: every use is guarded, and the request then has no visible outcome.
     */
    public void checkVisible(ABActivity activity, OnStatusListener listener)
    {
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/activity/noSign/bd/api/isListShow")
                .bindActivity(activity)
                .setRequestDesc("检测排行榜入口是否显示")
                .addTokenParam();

        request.send(new JsonResponseHandler()
        {
            @Override
            public void onNetworkError(String desc)
            {
                if (null != listener)
                {
                    listener.onStatusText(desc);
                }
            }

            @Override
            public void onOtherResponse(int errorCode, String desc, JSONObject json)
            {
                if (null != listener)
                {
                    listener.onStatusText(desc);
                }
            }

            @Override
            public void onSuccess(int statusCode, String desc, JSONObject json, JSONObject rawJson)
            {
                // A success with null json reports nothing, so the listener gets neither a code
                // nor a text.
                if (null == json)
                {
                    return;
                }

                // Turns the boolean into an int: {"isShow":true} gives onStatusCode(1), and
                // {"isShow":false} gives 0.
                int isShow = JsonUtils.getBoolean("isShow", json) ? 1 : 0;
                if (null != listener)
                {
                    listener.onStatusCode(isShow);
                }
            }

            @Override
            public void onRequestError(String desc)
            {
                if (null != listener)
                {
                    listener.onStatusText(desc);
                }
            }

            @Override
            public void onUnknownError(String desc)
            {
                if (null != listener)
                {
                    listener.onStatusText(desc);
                }
            }
        });
    }
}
