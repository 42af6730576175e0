/*
 * Deletes a moment by posting its id, with the user token, to the moments delete endpoint, from
 * either an activity or a fragment. Both entry points build the request and pass it to sendDelete.
 * Its handler keeps the moment id so a success can report which moment went away through the
 * DeleteDynamicCallback. Only a success reaches the callback. Request and unknown errors show the
 * code as a toast when a fragment is bound.
 */
package app.dynamic2;

import android.widget.Toast;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

import org.json.JSONObject;

import app.dynamic.callback.DeleteDynamicCallback;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.util.lifecycle.NetRequest;

/**
 * 动态删除
 */

public class MomentDeleter
{
    /**
     * Receives the deleted moment id. It is set once in the constructor.
     */
    private DeleteDynamicCallback behavior;

    public MomentDeleter(DeleteDynamicCallback behavior)
    {
        this.behavior = behavior;
    }

    /**
     * momentId is captured by the anonymous handler, so the reported id is the one this request
     * sent, even if several deletes run at once.
     */
    private void sendDelete(ApiRequest request, final String momentId)
    {
        request.send(new JsonResponseHandler()
        {
            @Override
            public void onSuccess(int retCode, String retMsg, JSONObject response, JSONObject dataJSONObject)
            {
                behavior.OnDeleteDynamicSuccess(momentId);
            }

            @Override
            public void onNetworkError(String errorCode)
            {

            }

            @Override
            public void onRequestError(String errorCode)
            {
                showMessage(getRequest(), errorCode);
            }

            @Override
            public void onUnknownError(String errorCode)
            {
                showMessage(getRequest(), errorCode);
            }

            @Override
            public void onOtherResponse(int retCode, String retMsg, JSONObject dataJSONObject)
            {

            }
        });
    }

    /**
     * Shows nothing when the request has no fragment. Otherwise the fragment must be an ABFragment
     * for this cast.
     */
    private void showMessage(NetRequest request, String msg)
    {
        if (request.getFragment() != null)
        {
            ((ABFragment) request.getFragment()).showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    public void deleteMoment(ABActivity activity, String momentID)
    {
        sendDelete(ApiClient.postRequest("server-center/api-huacong/api/moments/delete").bindActivity(activity).setRequestDesc("动态删除").prepare().addTokenParam().addParam("momentID", momentID), momentID);
    }

    public void deleteMomentFromFragment(ABFragment fragment, final String momentID)
    {
        sendDelete(ApiClient.postRequest("server-center/api-huacong/api/moments/delete").bindFragment(fragment).setRequestDesc("动态删除").prepare().addTokenParam().addParam("momentID", momentID), momentID);
    }
}
