/*
 * Posts a comment or a reply on a moment and passes the outcome back to the ActionCallback given
 * at construction. submitComment builds a POST that carries the token, the moment id, the target
 * user and the content. It adds the reply fields only when they are present, then sends the
 * request. When the request's activity is a DynamicDetailActivity, the handler shows that page's
 * loading indicator around the call. Success and each failure path each call one method on the
 * callback.
 */
package app.dynamic2;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.dynamic.activity.dynamic.DynamicDetailActivity;

import app.util.StringUtils;
import app.network.ApiClient;
import app.network.request.ApiRequest;
import app.network.callback.JsonResponseHandler;
import app.dynamic.callback.ActionCallback;
import app.util.lifecycle.NetRequest;

import org.json.JSONObject;

public class CommentPresenter {


    /**
     * Receives the outcome of every submitComment call; the constructor stores it as given and the
     * handlers call it without a null check.
     */
    private ActionCallback behavior;

    public CommentPresenter(ActionCallback behavior) {
        this.behavior = behavior;
    }

    public void submitComment(ABActivity activity,
                              final String momentID,
                              final String publishUid,
                              String content,
                              String revertId,
                              final String replyUserName) {

        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/moments/comment")
                .withActivity(activity).setRequestDesc("动态评论").prepare().addTokenParam()
                .addParam("momentID", momentID)
                .addParam("targetUser", publishUid)
                .addParam("content", content);

        // revertId and targetUserName are optional: a null or empty value leaves the parameter
        // out, so a plain comment sends only momentID, targetUser and content besides the token.
        if (!StringUtils.isEmptyOrNull(revertId))
            request.addParam("revertId", revertId);//评论id

        if (!StringUtils.isEmptyOrNull(replyUserName))
            request.addParam("targetUserName", replyUserName);

        request.send(new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, String desc, JSONObject data, JSONObject origin) {
                behavior.onRequestEnd();
            }

            @Override
            public void onOtherResponse(int code, String desc, JSONObject origin) {
                behavior.onRequestStart();
            }

            @Override
            public void beforeRequest(NetRequest request) {
                super.beforeRequest(request);
                // The indicator is shown only when the request's activity is a
                // DynamicDetailActivity; any other activity gets no loading UI.
                if (getRequest().getActivity() != null && getRequest().getActivity() instanceof DynamicDetailActivity) {
                    ((DynamicDetailActivity) getRequest().getActivity()).showLoading();
                }
            }

            @Override
            public void afterRequest() {
                super.afterRequest();
                // Uses the same activity test as beforeRequest, so the indicator shown there is
                // dismissed once the request ends.
                if (getRequest().getActivity() != null && getRequest().getActivity() instanceof DynamicDetailActivity) {
                    ((DynamicDetailActivity) getRequest().getActivity()).dismissLoading();
                }
            }

            @Override
            public void onNetworkError(String status) {
                behavior.onRequestStart();
            }

            @Override
            public void onRequestError(String status) {
                behavior.onRequestStart();
            }

            @Override
            public void onUnknownError(String status) {
                behavior.onRequestStart();
            }

        });
    }

}
