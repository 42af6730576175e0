/*
 * Deletes one comment on a moment by posting the moment id and comment id, with the user token, to
 * the delComment endpoint. The request can be bound to an activity or to a fragment. Both public
 * entry points build the request and hand it to sendDelete. Its handler keeps the comment id so a
 * success can report which comment went away through the callback given at construction. Only a
 * success reaches the callback. Request and unknown errors show the error code as a toast when the
 * request has a fragment.
 */
package app.dynamic2;

import android.widget.Toast;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

import org.json.JSONObject;

import app.dynamic.callback.DeleteCommentCallback;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.util.lifecycle.NetRequest;

/**
 * 评论删除
 */

public class CommentDeleter
{
    /**
     * Receives the deleted comment id. It is set once in the constructor and never replaced.
     */
    private DeleteCommentCallback behavior;

    public CommentDeleter(DeleteCommentCallback behavior)
    {
        this.behavior = behavior;
    }

    /**
     * commentId is captured by the anonymous handler, so the id reported on success is the one
     * this request sent, even if several deletes are in flight.
     */
    private void sendDelete(ApiRequest request, final String commentId)
    {
        request.send(new JsonResponseHandler()
        {
            @Override
            public void onSuccess(int retCode, String retMsg, JSONObject response, JSONObject dataJSONObject)
            {
                behavior.OnDeleteCommentSuccess(commentId);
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
     * Casts the request's fragment to ABFragment, so any fragment bound here must be one. When the
     * request has no fragment, nothing is shown.
     */
    private void showMessage(NetRequest request, String msg)
    {
        if (request.getFragment() != null)
        {
            ((ABFragment) request.getFragment()).showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    public void deleteComment(ABActivity activity, String momentID, String commentId)
    {
        sendDelete(ApiClient.postRequest("server-center/api-huacong/api/moments/delComment").bindActivity(activity).setRequestDesc("删除评论").prepare().addTokenParam().addParam("momentID", momentID).addParam("commentID", commentId), commentId);
    }

    public void deleteCommentFromFragment(ABFragment fragment, String momentID, String commentId)
    {
        sendDelete(ApiClient.postRequest("server-center/api-huacong/api/moments/delComment").bindFragment(fragment).setRequestDesc("删除评论").prepare().addTokenParam().addParam("momentID", momentID).addParam("commentID", commentId), commentId);
    }
}
