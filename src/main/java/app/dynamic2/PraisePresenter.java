/*
 * Sends a like for a moment and turns the server reply into a PraiseRewardBean for the
 * PraiseCallback. The activity and fragment entry points build the same token-carrying POST and
 * differ only in which host the request is bound to; both then call sendPraise. sendPraise reads
 * type, text, coin and reward only when status is 1, always needs a numeric rate, and reports each
 * non-success path as a failure. A status of charge_layer_1000 is intercepted and answered with a
 * two-button dialog whose right button opens the wallet page in the in-app browser.
 */
package app.dynamic2;

import android.app.Activity;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

import com.cyvaza.live.flowers.dynamic.bean.PraiseRewardBean;
import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;
import com.cyvaza.live.flowers.framework.dialog.common.FlowersCommonDoubleBtnDialog;

import app.util.ActivityUtils;
import app.util.JsonUtils;
import app.token.TokenStore;
import app.network.ApiClient;
import app.network.request.ApiRequest;
import app.network.callback.JsonResponseHandler;
import app.dynamic.callback.PraiseCallback;
import app.batch.factory.CmdJump;
import app.live.intercept.listener.InterceptListener;
import live.userinfo.cache.UserInfoCache;
import app.util.lifecycle.NetRequest;
import flower.dialog.options.SettingsBuilder;

import org.json.JSONObject;

/**
 * 帖子点赞
 */
public class PraisePresenter {

    /**
     * Shared by every request this presenter sends; the handlers call it without a null check.
     */
    private PraiseCallback behavior;

    public PraisePresenter(PraiseCallback behavior) {
        this.behavior = behavior;
    }

    public void praiseMoment(ABActivity activity, String momentId, String uid) {
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/moments/like")
                .withActivity(activity).setRequestDesc("动态点赞").prepare().addTokenParam()
                .addParam("momentID", momentId)
                .addParam("targetUser", uid);

        sendPraise(activity, request);
    }

    public void praiseMomentFromFragment(ABFragment fragment, String momentId, String uid) {
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/moments/like")
                .withFragment(fragment).setRequestDesc("动态点赞").prepare().addTokenParam()
                .addParam("momentID", momentId)
                .addParam("targetUser", uid);
        // The fragment's activity is read here, when the like is sent, and passed on so the
        // intercept dialog has a context.
        sendPraise(fragment.getActivity(), request);
    }

    /**
     * activity is captured by the intercept listener, so the dialog and the wallet jump use the
     * activity as it was when the like was sent.
     */
    private void sendPraise(final Activity activity, ApiRequest request) {

        request.send(new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, String desc, JSONObject data, JSONObject origin) {
                PraiseRewardBean praiseRewardBean = new PraiseRewardBean();
                // Without a status field the bean keeps whatever PraiseRewardBean holds by default
                // for status and the reward fields, and only the rate is filled in.
                if (data.has("status")) {
                    int status = JsonUtils.getInt("status", data);
                    praiseRewardBean.setStatus(status);
                    // Only status 1 carries reward details; for any other status just the status
                    // is stored, e.g. status 0 yields a bean with status 0 and the parsed rate.
                    if (status == 1) {
                        int type = JsonUtils.getInt("type", data);
                        praiseRewardBean.setPraiseType(type);
                        // text may arrive as an array or as a string; an array is stored as its
                        // JSON text, e.g. ["a","b"] becomes the string ["a","b"], so both forms
                        // end up in the same String field.
                        if (JsonUtils.isJsonArrayField(data, "text")) {//text 是 JsonArray
                            praiseRewardBean.setPraiseTextContent(JsonUtils.getJsonArray(data, "text").toString());
                        } else {
                            String text = JsonUtils.getString("text", data);
                            praiseRewardBean.setPraiseTextContent(text);
                        }
                        // coin and reward are kept as strings without parsing.
                        String coin = JsonUtils.getString("coin", data);
                        String reward = JsonUtils.getString("reward", data);
                        praiseRewardBean.setPraiseCoin(coin);
                        praiseRewardBean.setPraiseReward(reward);
                    }
                }
                // "rate" is parsed on every success, whatever the status, and must be a numeric
                // string, e.g. "0.5" gives 0.5f. A missing or non-numeric rate is reported to
                // behavior as a failure.
                float rate;
                try {
                    rate = Float.parseFloat(JsonUtils.getString("rate", data));
                } catch (NumberFormatException | NullPointerException e) {
                    behavior.OnPraiseFail();
                    return;
                }
                praiseRewardBean.setPraiseRate(rate);
                behavior.OnPraiseSuccess(praiseRewardBean);
            }

            @Override
            public void onOtherResponse(int code, String desc, JSONObject origin) {
                behavior.OnPraiseFail();
            }

            @Override
            public void onNetworkError(String status) {
                behavior.OnPraiseFail();
            }

            @Override
            public void onRequestError(String status) {
                behavior.OnPraiseFail();
            }

            @Override
            public void onUnknownError(String status) {
                behavior.OnPraiseFail();
            }

        }.addHandler(new InterceptListener() {
            @Override
            public boolean shouldIntercept(String status, String desc, JSONObject origin) {
                // Returns true only for charge_layer_1000, compared ignoring case; any other
                // status is left unintercepted.
                return "charge_layer_1000".equalsIgnoreCase(status);
            }

            @Override
            public void onIntercepted(String status, String desc, JSONObject origin) {
                if ("charge_layer_1000".equalsIgnoreCase(status)) {
                    // Builds a cancelable dialog with a close icon, a cancel button on the left
                    // and a recharge button on the right.
                    SettingsBuilder builder = new SettingsBuilder();
                    builder.setCancelable(true)
                            .setShowCloseIcon(Boolean.TRUE)
                            .setTitle("温馨提示")
                            .setMessage("余额不足，请充值")
                            .setNegativeText("取消")
                            .setNegativeTextColor("#333333")
                            .setPositiveText("立即充值")
                            .setPositiveTextColor("#715AF5");
                    new FlowersCommonDoubleBtnDialog(activity, builder, new FlowersCommonDoubleBtnDialog.DoubleBtnClickListener() {
                        @Override
                        public void onLeftButtonClick(FlowersBaseDialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onRightButtonClick(FlowersBaseDialog dialog) {
                            // The jump is skipped if the captured activity is no longer valid, but
                            // the dialog is still dismissed below.
                            if (!ActivityUtils.isActivityInvalid(activity)) {
                                // The wallet URL is the API base URL plus the wallet page, with
                                // the current short token and the cached user's uid appended as
                                // query parameters.
                                CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                                        .withString("url", ApiClient.getBaseUrl()
                                                + "server-center/h5/wallet/myWallet.html?token="
                                                + TokenStore.getShortToken().getToken()
                                                + "&uid="
                                                + UserInfoCache.getInstance().getUser().getUid())
                                        .go(activity);
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }).show();
                }
            }
        }));
    }

    /**
     * 显示Toast
     */
    private void showToastFor(NetRequest request, String msg) {
        if (request.getFragment() == null) {
            return;
        }
        ((ABFragment) request.getFragment()).showToast(msg, 0);
    }


}
