/*
 * Wraps two POST requests for the dynamic-page red packet. requestRoundInfo fetches round data for
 * a detailId and dateSign and hands a parsed TaskInfo or an error message to roundListener.
 * requestRewardClaim reports a claim's outcome to stateListener. Both listeners are called without
 * null checks, so each must be set before its request is sent.
 */
package app.newuser.redpacket;

import android.app.Activity;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.redpacket.callback.RewardStateCallback;
import app.redpacket.callback.RoundInfoCallback;
import flower.model.TaskInfo;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 类说明：动态随机红包信息请求
 **/
public class RoundInfoController {
    private RoundInfoCallback roundListener;
    private RewardStateCallback stateListener;

    /**
     * 处理动态中红包数据信息
     *
     * @param taskInfoObject Json格式动态中红包基本信息
     */
    private void parseRoundInfo(JSONObject taskInfoObject) {
        // Server keys land in TaskInfo fields under other names: code to progress, circleTime to
        // total, circleCount to score, sortnum to rank, dateSign to iconUrl and detailId to title.
        // Without giftRoundInfo only progress is set, and a null object becomes an onError call
        // instead.
        TaskInfo taskInfo = new TaskInfo();
        if (taskInfoObject != null) {
            if (taskInfoObject.has("code")) {
                taskInfo.setProgress(JsonUtils.getInt("code", taskInfoObject));
            }
            if (taskInfoObject.has("giftRoundInfo")) {
                JSONObject giftRoundInfo = JsonUtils.getJsonObject(taskInfoObject, "giftRoundInfo");
                taskInfo.setTotal(JsonUtils.getInt("circleTime", giftRoundInfo));
                taskInfo.setScore(JsonUtils.getInt("circleCount", giftRoundInfo));
                taskInfo.setRank(JsonUtils.getInt("sortnum", giftRoundInfo));
                taskInfo.setIconUrl(JsonUtils.getString("dateSign", giftRoundInfo));
                taskInfo.setTitle(JsonUtils.getString("detailId", giftRoundInfo));
            }
            roundListener.onSuccess(taskInfo);
        } else {
            roundListener.onError("Json数据异常");
        }

    }


    /**
     * 请求动态中红包基本信息参数
     */
    public void requestRoundInfo(Activity activity, String detailId, String dateSign) {
        ApiClient.postRequest("server-center/api-huacong/api/moments/giftRoundInfo")
                .setDesc("用户当前动态随机红包基本信息")
                .addParam("detailId", detailId)
                .addParam("dateSign", dateSign)
                .bindActivity(activity)
                .prepare()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject response, JSONObject timestampsObject) {
                        // Transport and server errors are reported through onError.
                        parseRoundInfo(response);
                    }

                    @Override
                    public void onRequestError(String errorMessage) {
                        roundListener.onError(errorMessage);
                    }

                    @Override
                    public void onNetworkError(String errorMsg) {
                        roundListener.onError(errorMsg);
                    }

                    @Override
                    public void onUnknownError(String errorMsg) {
                        roundListener.onError(errorMsg);
                    }

                    @Override
                    public void onOtherResponse(int code, String msg, JSONObject response) {
                        roundListener.onError(msg);
                    }
                });
    }

    /**
     * 动态随机红包领取
     */
    public void requestRewardClaim(ABUniversalActivity activity) {
        // Only a code of exactly 10 counts as success, and any other code goes to onRewardFailure.
        // A null response and every failure handler call neither listener method.
        ApiClient.postRequest("server-center/api-huacong/api/moments/receiveMomentsGift")
                .setDesc("动态随机红包领取")
                .bindActivity(activity)
                .prepare()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject response, JSONObject timestampsObject) {
                        if (response != null) {
                            // 领取礼物
                            int code1 = JsonUtils.getInt("code", response);
                            if (code1 == 10) {
                                stateListener.onRewardSuccess();
                            } else {
                                stateListener.onRewardFailure();
                            }
                        }
                    }

                    @Override
                    public void onRequestError(String errorMessage) {
                    }

                    @Override
                    public void onNetworkError(String errorMsg) {
                    }

                    @Override
                    public void onUnknownError(String errorMsg) {
                    }

                    @Override
                    public void onOtherResponse(int code, String msg, JSONObject response) {
                    }
                });
    }

    /**
     * Must be set before requestRoundInfo, since every response path calls it.
     */
    public void setRoundListener(RoundInfoCallback listener) {
        this.roundListener = listener;
    }

    /**
     * Must be set before requestRewardClaim gets a non-null response.
     */
    public void setStateListener(RewardStateCallback listener) {
        this.stateListener = listener;
    }



}
