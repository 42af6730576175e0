/*
 * Tells the server when the user enters or leaves a conversation with another user, identified by
 * the other side's push id. All three requests are silent and bound to the activity.
 * openConversation is the only one with a handler; the exit call and the silent open are sent
 * without a callback. On a successful open, the handler passes the prompt content array to the
 * NewUsersListener, and it calls onNewUsersCleared on every failure.
 */
package app.chat.send;

import android.widget.Toast;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

import com.cyvaza.live.flowers.message.bean.FlowerConversation;

import live.flowers.message.listener.NewUsersListener;

import app.network.ApiClient;
import app.network.request.ApiRequest;
import app.network.callback.JsonResponseHandler;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会话打开与关闭请求
 */
public class ConversationOpener {

    /**
     * 消息监听器
     */
    private NewUsersListener listener;

    public ConversationOpener(NewUsersListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves the listener null; exitConversation and openConversationSilently never read it.
     */
    public ConversationOpener() {
    }

    /**
     * 打开会话
     *
     * @param activity     上下文
     * @param conversation 会话对象
     */
    public void openConversation(ABActivity activity, FlowerConversation conversation) {

        /** 配置请求 */
        ApiRequest apiRequest = (ApiRequest) ApiClient.postRequest("server-center/app-msg/api/msg/enter/hc").bind(activity)
                .setSilent(true)
                .setRequestDesc("打开会话")
                .addCommonParams()
                .addParam("anotherUid", conversation.getOtherSidePushId());

        // Only this path goes through sendRequest and so reaches the listener.
        sendRequest(apiRequest);
    }

    /**
     * 关闭会话
     *
     * @param activity     上下文
     * @param conversation 会话对象
     */
    public void exitConversation(ABActivity activity, FlowerConversation conversation) {
        // Posts to the exit endpoint with the same parameters as the open calls, and any response
        // is ignored.
        ApiClient.postRequest("server-center/app-msg/api/msg/exit/hc")
                .bind(activity)
                .setSilent(true)
                .setRequestDesc("关闭会话")
                .addCommonParams()
                .addParam("anotherUid", conversation.getOtherSidePushId())
                .sendWithoutCallback();
    }

    /**
     * 打开会话（不处理返回结果）
     *
     * @param activity     上下文
     * @param conversation 会话对象
     */
    public void openConversationSilently(ABActivity activity, FlowerConversation conversation) {
        // Posts the same enter request as openConversation but without a callback, so the listener
        // is not told the result.
        ApiClient.postRequest("server-center/app-msg/api/msg/enter/hc")
                .bind(activity)
                .setSilent(true)
                .setRequestDesc("打开会话")
                .addCommonParams()
                .addParam("anotherUid", conversation.getOtherSidePushId())
                .sendWithoutCallback();
    }

    /**
     * 发送网络请求
     *
     * @param apiRequest 网络请求配置
     */
    private void sendRequest(ApiRequest apiRequest) {

        apiRequest.send(new JsonResponseHandler() {

            @Override
            public void onNetworkError(String errorMsg) {

                // The toast shows only when a fragment is bound, cast to ABFragment; a binding to
                // an activity alone skips it.
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }

                // Each failure path ends with onNewUsersCleared, after any toast.
                listener.onNewUsersCleared();
            }

            @Override
            public void onOtherResponse(int code, String errorMsg, JSONObject resCode) {

                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }

                listener.onNewUsersCleared();
            }

            @Override
            public void onSuccess(int code, String data, JSONObject rsp, JSONObject listData) {

                // A successful response without "promptMsgContent" ends here with no listener call
                // at all, neither loaded nor cleared.
                if (!rsp.has("promptMsgContent")) {
                    return;
                }

                /** 获取文字数据 */
                JSONObject promptContent = JsonUtils.getJSONObject(rsp, "promptMsgContent");

                // The "content" array inside promptMsgContent is handed to onNewUsersLoaded as it
                // is.
                JSONArray content = JsonUtils.getJSONArray(promptContent, "content");

                listener.onNewUsersLoaded(content);
            }

            @Override
            public void onRequestError(String errorMsg) {

                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }

                listener.onNewUsersCleared();
            }

            @Override
            public void onUnknownError(String errorMsg) {

                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }

                listener.onNewUsersCleared();
            }

        });

    }

}
