/*
 * Fetches the count of unread moment notices, stores it in DynamicNoticePrefs, and then tells the
 * optional UnreadCountCallback that the stored count changed. The activity and fragment variants
 * build the same token-only request and share sendRequest. The callback carries no value, so a
 * listener reads the new count from DynamicNoticePrefs.
 */
package app.dynamic2;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

import org.json.JSONObject;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.util.JsonUtils;
import flowers.dynamic.util.DynamicNoticePrefs;

public class UnreadCountLoader
{
    public interface UnreadCountCallback
    {
        void onUnreadChanged();
    }

    /**
     * May be null. The count is still stored when no callback is set.
     */
    private UnreadCountCallback behavior;

    public UnreadCountLoader(UnreadCountCallback behavior)
    {
        this.behavior = behavior;
    }

    private void sendRequest(ApiRequest request)
    {
        request.send(new JsonResponseHandler()
        {

            @Override
            public void onSuccess(int retCode, String retMsg, JSONObject response, JSONObject dataJSONObject)
            {
                // The count is stored before the callback runs, so a listener reading
                // DynamicNoticePrefs sees the new value. The failure handlers below leave the
                // stored count unchanged.
                DynamicNoticePrefs.setUnreadCount(JsonUtils.getInt("unReadCount", response));
                if (behavior != null)
                {
                    behavior.onUnreadChanged();
                }

            }

            @Override
            public void onNetworkError(String errorCode)
            {

            }

            @Override
            public void onRequestError(String errorCode)
            {

            }

            @Override
            public void onUnknownError(String errorCode)
            {

            }

            @Override
            public void onOtherResponse(int retCode, String retMsg, JSONObject dataJSONObject)
            {

            }
        });
    }

    public void loadUnreadCount(ABActivity activity)
    {
        sendRequest(ApiClient.postRequest("server-center/api-huacong/api/moments/getUnRead").bindActivity(activity).setRequestDesc("获取动态通知未读数").prepare().addTokenParam());
    }

    public void loadUnreadCountFromFragment(ABFragment fragment)
    {
        sendRequest(ApiClient.postRequest("server-center/api-huacong/api/moments/getUnRead").bindFragment(fragment).setRequestDesc("获取动态通知未读数").prepare().addTokenParam());
    }
}
