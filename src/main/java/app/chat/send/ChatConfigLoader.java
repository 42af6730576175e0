/*
 * Fetches the private-chat prompt text for a given send type from the server and hands it to a
 * listener. loadChatConfig posts a request carrying the session token and the send type. The
 * handler shows a loading indicator before the request and dismisses it afterwards. On success it
 * passes the parsed text and show flag to the listener, and on request, network or unknown errors
 * it shows a toast. All of this UI work happens only when the request carries a fragment. Other
 * responses are ignored.
 */
package app.chat.send;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

import app.util.lifecycle.NetRequest;
import app.util.JsonUtils;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import live.flowers.message.listener.OnUidSelectedListener;

import org.json.JSONObject;

public class ChatConfigLoader
{
    /**
     * Receives the result of every successful load; it is set once in the constructor and is not
     * null-checked before use.
     */
    private OnUidSelectedListener presenter ;

    public ChatConfigLoader(OnUidSelectedListener presenter)
    {
        this.presenter = presenter ;
    }

    public void loadChatConfig(final ABActivity context, String sendType)
    {
        ApiRequest request = (ApiRequest) ApiClient.postRequest("server-center/api-huacong/api/special/current/msgPrompt")
               .bindActivity(context)
                .setDesc("私聊提示文案")
                .addTokenParam()
                .addParam("sendType",sendType) ;

        request.execute(new JsonResponseHandler()
        {
            @Override
            public void afterRequest()
            {
                // The base handler's after-request work runs first, then the loading indicator is
                // cleared whether the call succeeded or failed.
                super.afterRequest() ;

               if (getRequest().getFragment() != null)
                   ((ABFragment) getRequest().getFragment()).dismissLoading();
            }

            @Override
            public void beforeRequest(NetRequest netRequest)
            {
                super.beforeRequest(netRequest) ;

              if (getRequest().getFragment() != null)
                  ((ABFragment) getRequest().getFragment()).showLoading();
            }

            @Override
            public void onSuccess(int code, String msg, JSONObject rawData, JSONObject errData)
            {
                // Both values are read straight from the response body with no presence check in
                // this method.
                String chatConfigMsg = JsonUtils.getString("chatConfigMsg", rawData) ;
                int isShowChatConfig = JsonUtils.getInt("isShowChatConfig", rawData) ;

                // The flag goes to the listener as a raw int, so any decision about showing the
                // prompt is made by the listener, not here.
                presenter.onUidSelected(chatConfigMsg , isShowChatConfig);
            }

            @Override
            public void onRequestError(String msg)
            {
              if (getRequest().getFragment() != null)
                  ((ABFragment) getRequest().getFragment()).showToast(msg, 0);
            }

            @Override
            public void onNetworkError(String msg)
            {
               if (getRequest().getFragment() != null)
                   ((ABFragment) getRequest().getFragment()).showToast(msg, 0);
            }

            @Override
            public void onUnknownError(String msg)
            {
              if (getRequest().getFragment() != null)
                  ((ABFragment) getRequest().getFragment()).showToast(msg, 0);
            }

            // Responses that are neither success nor error produce no toast and no listener call,
            // so the caller gets no signal at all.
            @Override
            public void onOtherResponse(int code, String msg, JSONObject data)
            {

            }
        });
    }
}
