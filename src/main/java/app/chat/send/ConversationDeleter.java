/*
 * Asks the server to delete one chat session and reports success to a listener. deleteConversation
 * binds the request to the fragment and sends the token, the base parameters and the
 * conversation's session id. The loading indicator is shown before the request and dismissed after
 * it. Errors appear as a toast on the fragment, and success calls the listener.
 */
package app.chat.send;

import syvelio.app.base.fragments.ABFragment;

import app.util.lifecycle.NetRequest;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import live.flowers.message.listener.OnSessionDeleteListener;

import com.cyvaza.live.flowers.message.bean.FlowerConversation;

import org.json.JSONObject;

public class ConversationDeleter
{
    private OnSessionDeleteListener presenter ;

    public ConversationDeleter(OnSessionDeleteListener presenter)
    {
        this.presenter = presenter ;
    }

    public void deleteConversation(ABFragment context , FlowerConversation conversation)
    {
        ApiRequest request = (ApiRequest) ApiClient.postRequest("server-center/app-msg/api/msg/deleteChat/hc")
                .bindFragment(context)
                .setDesc("删除会话")
                .addTokenParam()
                .addBaseParams()
                .addParam("sessionID",conversation.getrConvId()) ;

        request.execute(new JsonResponseHandler()
        {
            @Override
            public void afterRequest()
            {
                // The base handler runs first, then the loading indicator is dismissed on every
                // outcome.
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
               // The response body is not inspected; any success reply triggers the listener,
               // which is expected to remove the session locally.
               presenter.OnDeleteSessionSuccess();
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

            // Other responses produce neither a toast nor a listener call, so the listener cannot
            // tell that the deletion did not happen.
            @Override
            public void onOtherResponse(int code, String msg, JSONObject data)
            {

            }
        });
    }
}
