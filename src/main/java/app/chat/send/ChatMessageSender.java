/*
 * Builds chat messages of four kinds (text, voice, image and gift), posts them to one shared send
 * endpoint and reports each outcome to a FlowerMessageListener. Each public sender sets the
 * receiver's push id, a numeric type and the message id as "trans", adds content for its kind and
 * hands the request to sendMessage. sendMessage attaches one response handler. The listener hears
 * of the send before it starts, then gets either a success call with the server response or a
 * failure call; most failures also show a toast. A response tagged for a recharge layer is
 * intercepted and shown as a two-button dialog that can open the wallet page.
 */
package app.chat.send;

import android.app.Activity;
import android.widget.Toast;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;
import com.cyvaza.live.flowers.framework.dialog.common.FlowersCommonDoubleBtnDialog;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.util.ActivityUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import app.live.util2.SpmReporter;

import app.network.ApiClient;
import app.network.request.ApiRequest;
import app.network.callback.JsonResponseHandler;

import app.live.intercept.listener.InterceptListener;

import flower.dialog.options.SettingsBuilder;

import app.batch.factory.CmdJump;

import app.token.TokenStore;

import live.userinfo.cache.UserInfoCache;

import live.flowers.message.listener.FlowerMessageListener;

import app.util.lifecycle.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TYPE_ constants go out as decimal strings in the "type" parameter, so a voice message posts
 * type=2 and a gift posts type=6; all four senders post to sendPath.
 */
public class ChatMessageSender {

    /**
     * 发送消息路径
     */
    private final String sendPath = "server-center/app-msg/api/msg/send/hc";

    /**
     * 消息监听器
     */
    private FlowerMessageListener listener;

    /**
     * 文本类型
     */
    private static final int TYPE_TEXT = 1;

    /**
     * 语音类型
     */
    private static final int TYPE_VOICE = 2;

    /**
     * 图片类型
     */
    private static final int TYPE_IMAGE = 4;

    /**
     * 礼物类型
     */
    private static final int TYPE_GIFT = 6;

    /**
     * The listener may be null: every callback in sendMessage checks it first, so requests are
     * still sent but nothing is reported.
     */
    public ChatMessageSender(FlowerMessageListener listener) {
        this.listener = listener;
    }

    //-------------------------------------------------------------------------------------------
    // 向会话对象发送消息
    //-------------------------------------------------------------------------------------------

    /**
     * 发送语音消息
     *
     * @param activity 上下文
     * @param entity   消息实体
     */
    public void sendVoiceMessage(ABActivity activity, FlowerEntityMessage entity, int refCount) {

        // Voice and image requests differ only in type and description; the local message id is
        // sent as "trans".
        ApiRequest request = (ApiRequest) ApiClient.postRequest(sendPath)
                .bind(activity)
                .setRequestDesc("发语音消息")
                .addCommonParams()
                .addParam("anotherUid", entity.getReceiverPushId())
                .addParam("type", String.valueOf(TYPE_VOICE))
                .addParam("trans", entity.getMsgId());

        try {

            // Content is added only when attExt holds text; with an empty attExt the request goes
            // out with no content parameter at all.
            if (!StringUtils.isEmptyOrNull(entity.getAttExt())) {

                // attExt must parse as a JSON object, and the upload URL is merged into it under
                // "url". For example, attExt {"duration":3} with attUrl x.amr posts content
                // {"duration":3,"url":"x.amr"}; an existing "url" key is replaced.
                JSONObject jsonObject = new JSONObject(entity.getAttExt());
                jsonObject.put("url", entity.getAttUrl());
                request.addParam("content", jsonObject.toString());
            }

        } catch (JSONException e) {
            // A malformed attExt only prints the stack trace; the message is still sent, without
            // content.
            e.printStackTrace();
        }

        // 开始发送请求
        sendMessage(activity, request, entity, refCount);

    }

    /**
     * 发送礼物消息
     *
     * @param activity 上下文
     * @param entity   消息实体
     */
    public void sendGiftMessage(ABActivity activity, FlowerEntityMessage entity, int refCount) {
        // 配置请求
        ApiRequest apiRequest = (ApiRequest) ApiClient.postRequest(sendPath)
                .bind(activity)
                .setRequestDesc("发礼物消息")
                .addCommonParams()
                .addParam("anotherUid", entity.getReceiverPushId())
                .addParam("type", String.valueOf(TYPE_GIFT))
                .addParam("trans", entity.getMsgId());

        // Gift content is attached only for a non-empty ext, which is parsed as a JSON object and
        // passed to JsonUtils.toJsonString with the key "gift".
        if (!StringUtils.isEmptyOrNull(entity.getExt())) {
            // 构建扩展字段
            try {
                apiRequest.addParam("content", JsonUtils.toJsonString("gift", new JSONObject(entity.getExt())));
            } catch (JSONException e) {
                // If ext fails to parse, the gift message is still sent, just without content.
                e.printStackTrace();
            }
        }

        // 开始发送请求
        sendMessage(activity, apiRequest, entity, refCount);

    }

    /**
     * 发送图片消息
     * <p>
     * 此方法只负责发送
     *
     * @param activity 上下文
     * @param entity   消息实体
     */
    public void sendImageMessage(ABActivity activity, FlowerEntityMessage entity, int refCount) {

        ApiRequest request = (ApiRequest) ApiClient.postRequest(sendPath)
                .bind(activity)
                .setRequestDesc("发图片消息")
                .addCommonParams()
                .addParam("anotherUid", entity.getReceiverPushId())
                .addParam("type", String.valueOf(TYPE_IMAGE))
                .addParam("trans", entity.getMsgId());

        // Same content rule as voice: attExt with "url" merged in, or no content when attExt is
        // empty or cannot be parsed.
        try {

            if (!StringUtils.isEmptyOrNull(entity.getAttExt())) {

                JSONObject jsonObject = new JSONObject(entity.getAttExt());
                jsonObject.put("url", entity.getAttUrl());
                request.addParam("content", jsonObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 开始发送请求
        sendMessage(activity, request, entity, refCount);

    }

    /**
     * 发送文本消息
     *
     * @param activity 上下文
     * @param entity   消息实体
     */
    public void sendTextMessage(ABActivity activity, FlowerEntityMessage entity, int refCount) {

        // 配置请求
        ApiRequest apiRequest = (ApiRequest) ApiClient.postRequest(sendPath)
                .bind(activity)
                .setRequestDesc("发文本消息")
                .addCommonParams()
                .addParam("anotherUid", entity.getReceiverPushId())
                .addParam("type", String.valueOf(TYPE_TEXT))
                .addParam("content", entity.getFirstTextContent())
                .addParam("trans", entity.getMsgId());

        // 开始发送请求
        sendMessage(activity, apiRequest, entity, refCount);

    }

    /**
     * 发送消息的动作 （该方法只负责发送，不负责将结果对消息实体进行刷新）
     *
     * @param apiRequest 网络请求配置
     * @param entity     消息实体
     */
    private void sendMessage(final Activity activity, ApiRequest apiRequest, final FlowerEntityMessage entity, final int refCount) {

        // The handler and its interceptor both capture activity, entity and refCount, and refCount
        // is handed unchanged to every listener call.
        apiRequest.send(new JsonResponseHandler() {

            @Override
            public void beforeRequest(NetRequest request) {
                super.beforeRequest(request);

                // Runs after the base handler's own setup and before the request goes out, so the
                // listener sees the count before any result arrives.
                if (listener != null) listener.onFlowerCountChanged(refCount);

            }

            @Override
            public void onNetworkError(String errorMsg) {

                // Every failure path reports onFlowerSent; only onSuccess reports
                // onFlowerReceived.
                if (listener != null) listener.onFlowerSent(entity, refCount);
                // Network, request and unknown errors also show the message as a toast, while a
                // non-success server reply in onOtherResponse only notifies the listener.
                showErrorToast(getRequest(), errorMsg);
            }

            @Override
            public void onOtherResponse(int code, String errorMsg, JSONObject resCode) {

                if (listener != null) listener.onFlowerSent(entity, refCount);
            }

            @Override
            public void onSuccess(int code, String data, JSONObject rsp, JSONObject listData) {

                // The whole response object is passed on with the entity; the entity itself is not
                // changed here.
                if (listener != null) listener.onFlowerReceived(entity, rsp, refCount);
            }

            @Override
            public void onRequestError(String errorMsg) {

                if (listener != null)
                    listener.onFlowerSent(entity, refCount);

                showErrorToast(getRequest(), errorMsg);
            }

            @Override
            public void onUnknownError(String errorMsg) {

                if (listener != null)
                    listener.onFlowerSent(entity, refCount);

                showErrorToast(getRequest(), errorMsg);

            }

        }.addHandler(new InterceptListener() {

            @Override
            public boolean shouldIntercept(String tag, String msg, JSONObject rsp) {

                // Tags are compared case-insensitively, and false is returned for any other tag.
                if ("charge_layer_1000".equalsIgnoreCase(tag)) {
                    return true;
                }

                return false;
            }

            @Override
            public void onIntercepted(String tag, String msg, JSONObject rsp) {

                // The tag is checked again, so this body does nothing for any other tag.
                if ("charge_layer_1000".equalsIgnoreCase(tag)) {

                    // The dialog-shown event is reported before the dialog is built.
                    SpmReporter.reportEvent1(activity, "18.76.1109", "聊天接口调用.对话框.充值弹层展示");

                    // 需要跳转充值
                    String clickTip = "立即充值";

                    // The dialog has a notice title, an insufficient-balance message, cancel on
                    // the left and recharge-now on the right; back and touches outside close it.
                    SettingsBuilder settings = new SettingsBuilder();
                    settings.setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setTitle("温馨提示")
                            .setContent("余额不足，请充值")
                            .setLeftText("取消")
                            .setLeftTextColor("#333333")
                            .setRightText(clickTip)
                            .setRightTextColor("#715AF5");

                    new FlowersCommonDoubleBtnDialog(activity, settings, new FlowersCommonDoubleBtnDialog.DoubleBtnClickListener() {

                        @Override
                        public void onRightButtonClick(FlowersBaseDialog dialog) {

                            // The wallet page opens, and the click is reported, only while the
                            // activity has not finished.
                            if (!ActivityUtils.isFinished(activity)) {

                                SpmReporter.reportEvent3(activity, "18.76.1110", "聊天接口调用.对话框.充值弹层充值");

                                // The wallet URL is the API base URL plus the wallet page path,
                                // with the short token and the current user's uid as query
                                // parameters.
                                CmdJump.create("LSDK_WebBrowser")
                                        .putString("url", ApiClient.getBaseUrl() + "server-center/h5/wallet/myWallet.html?token=" + TokenStore.getShortToken().getToken() + "&uid=" + UserInfoCache.getInstance().getUser().getUid())
                                        .go(activity);

                            }

                            // The dialog is dismissed whether or not the page was opened.
                            if (dialog != null) dialog.dismiss();

                        }

                        @Override
                        public void onLeftButtonClick(FlowersBaseDialog dialog) {

                            if (dialog != null) dialog.dismiss();

                        }

                    }).show();

                }
            }
        }));

    }

    /**
     * 显示错误信息
     */
    private void showErrorToast(NetRequest request, String errorMsg) {

        // A bound fragment takes precedence over the activity. The bound one must be a
        // MageFragment or MageActivity for the cast to succeed, and with neither bound no toast
        // appears.
        if (request.getFragment() != null) {
            ((MageFragment) request.getFragment()).showToast(errorMsg, Toast.LENGTH_SHORT);
        } else if (request.getActivity() != null) {
            ((MageActivity) request.getActivity()).showToast(errorMsg, Toast.LENGTH_SHORT);
        }

    }

}
