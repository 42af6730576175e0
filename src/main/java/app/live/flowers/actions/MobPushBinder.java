/*
 * Sends a push registration id to the server in a request bound to the given activity. Every
 * response handler is empty, so the caller never learns the outcome and any retry has to come from
 * the caller of bindRegistrationId.
 */
package app.live.flowers.actions;

import syvelio.app.base.activities.ABActivity;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;

import org.json.JSONObject;

/**
 * 消息推送上报注册 id
 */
public class MobPushBinder {

    /**
     * 上报 注册 id
     */
    public void bindRegistrationId(ABActivity activity, String registrationId) {
        // The registration id is passed through unchanged as the only parameter; no check is made
        // for null or blank values.
        ApiClient.postRequest("")
                .bindActivity(activity).setRequestDesc("绑定MobPush的注册id")
                .addParam("", registrationId)
                .build()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, String message, JSONObject dataObject, JSONObject rootObject) {
                        // no-op
                    }

                    @Override
                    public void onOtherResponse(int code, String message, JSONObject rootObject) {
                        // no-op
                    }

                    @Override
                    public void onNetworkError(String message) {
                        // no-op
                    }

                    @Override
                    public void onRequestError(String message) {
                        // no-op
                    }

                    @Override
                    public void onUnknownError(String message) {
                        // no-op
                    }
                });
    }

}
