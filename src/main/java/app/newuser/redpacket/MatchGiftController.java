/*
 * Shows a red packet offer once the caller's elapsed seconds reach a server-supplied duration, and
 * claims it on tap. requestInfo loads the logo, status and duration. showIfReady is then called
 * with progress and opens the offer dialog only when every condition holds. The dialog's type 1
 * click runs claimReward, which dismisses the offer and opens the success dialog with the parsed
 * gift.
 */
package app.newuser.redpacket;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.mage.service.bean.CountDownBean;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.redpacket.callback.DialogClickCallback;
import flower.model.ContentInfo;

import app.util.JsonUtils;
import app.util.StringUtils;

import com.cyvaza.live.flowers.framework.element.dialog.FSRedPacketMatchSuccessOpenedDialog;
import com.cyvaza.live.flowers.framework.element.dialog.FSShowRedPacketCommonDialog;

import org.json.JSONObject;

/**
 * 类说明：匹配礼物的控制器
 **/
public class MatchGiftController {
    // 上下文
    private ABUniversalActivity activity;
    private String logoUrl;
    private int status = 0;// 活动状态，等于 activeStatus 时可弹窗
    private long durationMs = 60000;
    /**
     * Adding 500 before dividing rounds to the nearest second, so the default 60000 ms gives 60.
     */
    private int durationSeconds = (int) ((durationMs + 500) / 1000);
    private FSShowRedPacketCommonDialog dialog;
    private CountDownBean countDown;
    /**
     * Set before the dialog opens and never cleared in this class, so the offer appears at most
     * once per controller.
     */
    private boolean shown = false; // 弹窗是否已显示
    private int idleStatus = 0;
    private int activeStatus = 1;
    public MatchGiftController(ABUniversalActivity context) {
        activity = context;
    }

    // 处理Json对象
    private void parseMatchInfo(JSONObject jsonObject) {
        // Without a matchGiftInfo key nothing changes and earlier or default values stay. A
        // matchGiftSec of 45 gives 45000 ms and 45 seconds.
        if (jsonObject != null && jsonObject.has("matchGiftInfo")) {
            JSONObject matchGiftInfo = JsonUtils.getJsonObject(jsonObject, "matchGiftInfo");
            logoUrl = JsonUtils.getString("logoUrl", matchGiftInfo);
            status = JsonUtils.getInt("status", matchGiftInfo);
            durationMs = JsonUtils.getInt("matchGiftSec", matchGiftInfo) * 1000L;
            durationSeconds = (int) ((durationMs + 500) / 1000);
        }
    }

    /**
     * Maps response keys onto ContentInfo fields under different names: code to count, giftName to
     * text, type to url, logoUrl to caption, bottomDescription to title, giftAmount to sortOrder
     * and receiveDescription to extra. Missing keys, or a null response, leave the new
     * ContentInfo's fields as they are.
     */
    private ContentInfo buildMatchGift(JSONObject jsonObject) {
        ContentInfo contentInfo = new ContentInfo();

        if (jsonObject != null) {

            if (jsonObject.has("code")) {
                contentInfo.setCount(JsonUtils.getInt("code", jsonObject));
            }

            if (jsonObject.has("matchGiftList")) {
                JSONObject matchGiftList = JsonUtils.getJsonObject(jsonObject, "matchGiftList");
                contentInfo.setText(JsonUtils.getString("giftName", matchGiftList));
                contentInfo.setUrl(JsonUtils.getString("type", matchGiftList));
                contentInfo.setCaption(JsonUtils.getString("logoUrl", matchGiftList));
                contentInfo.setTitle(JsonUtils.getString("bottomDescription", matchGiftList));
                contentInfo.setSortOrder(JsonUtils.getInt("giftAmount", matchGiftList));
                contentInfo.setExtra(JsonUtils.getString("receiveDescription", matchGiftList));
            }
        }

        return contentInfo;
    }

    /**
     * 请求倒计时红包信息
     */
    public void requestInfo() {
        // The failure handlers do nothing, so if no request has succeeded, status stays 0 and
        // logoUrl stays unset, and showIfReady keeps returning without showing anything.
        ApiClient.postRequest("server-center/api-huacong/api/matchGift/info")
                .setDesc("请求倒计时红包信息")
                .bindActivity(activity)
                .prepare()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject response, JSONObject timestampsObject) {
                        parseMatchInfo(response);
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

    // 获得礼物
    private void claimReward() {
        ApiClient.postRequest("server-center/api-huacong/api/matchGift/receiveMatchGift")
                .setDesc("随机匹配红包领取")
                .bindActivity(activity)
                .prepare()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject response, JSONObject timestampsObject) {
                        // The offer dialog is dismissed before the success dialog opens; on any
                        // failure the offer dialog stays as it is.
                        ContentInfo contentInfo = buildMatchGift(response);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        new FSRedPacketMatchSuccessOpenedDialog(activity, contentInfo).show();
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

    // 计时达到时长后显示红包弹窗
    public void showIfReady(int progress) {
        // All five checks must pass: an activity, a non-empty logo, status equal to activeStatus
        // (1), progress of at least durationSeconds, and no earlier showing. For example, progress
        // 59 with durationSeconds 60 does nothing.
        if (activity != null && !StringUtils.isEmptyOrNull(logoUrl) && status == activeStatus && progress >= durationSeconds && !shown) {
            shown = true;

            dialog = new FSShowRedPacketCommonDialog(activity, 1, logoUrl);
            dialog.setListener(new DialogClickCallback() {
                @Override
                public void onDialogClick(int type, FSShowRedPacketCommonDialog dialog) {
                    switch (type) {
                        // Only type 1 claims the reward; other click types fall through with no
                        // action.
                        case 1:
                            claimReward();
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    // 判断匹配红包是否已经显示
    public boolean isShown() {
        return shown;
    }
    // 清除计时器
    public void clearCountDown() {
        // Only drops the reference held in this controller.
        if (countDown != null) {
        countDown = null;
        }
    }

}
