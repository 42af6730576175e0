/*
 * Handles the network side of the rain. fetchNextRoundTime posts to the next-round endpoint and
 * turns a successful reply into a ResultInfo for the status listener. receiveRainGift posts to the
 * receive endpoint and turns the reply into a RecordInfo for the dialog listener. Both listeners
 * must be set before replies arrive, because the parsers call them without a null check.
 * showRainDialogDelayed separately shows a loading view, waits one second and opens a dialog.
 */
package app.newuser.redpacket;

import android.app.Activity;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.framework.element.dialog.FSRedPacketRainDialog;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.redpacket.callback.GiftInfoCallback;
import app.redpacket.callback.MatchGiftCallback;
import app.util.JsonUtils;
import app.util.lifecycle.NetRequest;
import flower.model.RecordInfo;
import flower.model.ResultInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 红包雨网络请求器 控制礼物数据拉取 领取
 */

public class RedPacketRainRequester {

    private MatchGiftCallback dialogListener;
    private GiftInfoCallback statusListener;

    /**
     * Set to true when receiveRainGift starts and back to false in afterRequest; isReceivingGift
     * exposes it to callers.
     */
    private boolean receivingGift = false; // 是否正在领取红包

    /**
     * 延迟一秒后显示红包雨弹窗
     */
    public void showRainDialogDelayed(ABUniversalActivity activity) {
        // The start is subscribed on the main thread, so doOnSubscribe can show the loading view.
        // After the one second delay, the final observeOn moves the emission back to the main
        // thread for the dialog.
        Observable.just("delay")
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (activity != null) {
                            activity.showLoading();
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Loading is dismissed before the finishing check, so it is cleared even
                        // when no dialog is shown.
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                        RecordInfo info = new RecordInfo();
                        // A fixed sort index of 20 is used here, not one parsed from a reply.
                        info.setSortIndex(20);
                        new FSRedPacketRainDialog(activity, info).show();
                    }
                });
    }

    /**
     * 刷新最新状态
     */
    public void fetchNextRoundTime(Activity activity) {
        JsonResponseHandler handler = new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, String msg, JSONObject response, JSONObject resposeTotal) {
                // Only a successful reply is parsed. The error callbacks below are empty, so a
                // failure leaves the status listener uncalled.
                handleStatusResponse(RedPacketRainRequester.this, response);
            }

            @Override
            public void onUnknownError(String stateText) {
            }

            @Override
            public void onRequestError(String stateText) {
            }

            @Override
            public void onNetworkError(String stateText) {
            }

            @Override
            public void onOtherResponse(int code, String msg, JSONObject response) {

            }
        };
        ApiClient.postRequest("server-center/api-huacong/api/rain/nextRoundTime")
                .setRequestDesc("获取当天下一轮红包雨的倒计时时间")
                .bind(activity)
                .build()
                .send(handler);
    }

    public boolean isReceivingGift() {
        return receivingGift;
    }

    /**
     * 领取红包
     */
    public void receiveRainGift(final ABUniversalActivity activity) {
        // Set before the request is built, so isReceivingGift already reports true while the
        // loading view shows.
        receivingGift = true;
        JsonResponseHandler handler = new JsonResponseHandler() {
            @Override
            public void beforeRequest(NetRequest request) {
                if (activity != null) {
                    activity.showLoading();
                }
            }

            @Override
            public void afterRequest() {
                // The base afterRequest still runs before the flag is cleared and loading is
                // dismissed.
                super.afterRequest();
                receivingGift = false;
                if (activity != null) {
                    activity.dismissLoading();
                }
            }

            @Override
            public void onSuccess(int code, String msg, JSONObject response, JSONObject resposeTotal) {
                handleGiftResponse(RedPacketRainRequester.this, response);
            }

            @Override
            public void onUnknownError(String stateText) {
            }

            @Override
            public void onRequestError(String stateText) {
            }

            @Override
            public void onNetworkError(String stateText) {
            }

            @Override
            public void onOtherResponse(int code, String msg, JSONObject response) {
            }
        };
        ApiClient.postRequest("server-center/api-huacong/api/rain/reiveRainGift")
                .setRequestDesc("领取红包雨的红包")
                .bind(activity)
                .build()
                .send(handler);
    }

    /**
     * 处理状态回调
     */
    public static void handleStatusResponse(RedPacketRainRequester requester, JSONObject response) {
        // These static entry points only forward to the instance's private parsers; the handlers
        // pass the requester in via RedPacketRainRequester.this.
        requester.parseRainStatus(response);
    }

    /**
     * 处理礼物领取回调
     */
    public static void handleGiftResponse(RedPacketRainRequester requester, JSONObject response) {
        requester.parseGiftList(response);
    }

    /**
     * 解析领取到的礼物
     */
    private void parseGiftList(JSONObject responseObj) {
        RecordInfo record = new RecordInfo();
        if (responseObj != null) {
            // Missing keys are skipped, so a reply without code or rainGiftList yields a record
            // with those fields left at their defaults.
            if (responseObj.has("code")) {
                record.setSortIndex(JsonUtils.getInt("code", responseObj));
            }
            if (responseObj.has("rainGiftList")) {
                // JSON names map to differently named record fields: logoUrl to label,
                // bottomDescription to title, giftAmount to count, roundReceiveStatus to score,
                // roundTotalStatus to rank, type to level and receiveDescription to remark.
                JSONObject rainGiftInfoObj = JsonUtils.getJsonObject(responseObj, "rainGiftList");
                record.setLabel(JsonUtils.getString("logoUrl", rainGiftInfoObj));
                record.setTitle(JsonUtils.getString("bottomDescription", rainGiftInfoObj));
                record.setCount(JsonUtils.getInt("giftAmount", rainGiftInfoObj));
                record.setScore(JsonUtils.getInt("roundReceiveStatus", rainGiftInfoObj));
                record.setRank(JsonUtils.getInt("roundTotalStatus", rainGiftInfoObj));
                record.setLevel(JsonUtils.getInt("type", rainGiftInfoObj));
                record.setRemark(JsonUtils.getString("receiveDescription", rainGiftInfoObj));
            }
            // The record is delivered whenever the reply object exists; a null reply goes to
            // onError with a fixed message instead.
            dialogListener.onResult(record);
        } else {
            dialogListener.onError("Json数据异常");
        }
    }

    /**
     * 解析状态信息
     */
    private void parseRainStatus(JSONObject jsonObject) {
        ResultInfo result = new ResultInfo();
        if (jsonObject != null) {
            // The reply's code goes into count and its status into code, and RedPacketRainManager
            // compares count with 10 and 20. For example, code 10 with rainGiftInfo nextRoundTime
            // 120 gives count 10 and total 120.
            result.setCount(JsonUtils.getInt("code", jsonObject));
            result.setCode(JsonUtils.getInt("status", jsonObject));
            result.setMessage(JsonUtils.getString("msg", jsonObject));
            if (jsonObject.has("rainGiftInfo")) {
                // total is set only when rainGiftInfo is present, and it holds that object's
                // nextRoundTime.
                int total = JsonUtils.getInt("nextRoundTime", JsonUtils.getJsonObject(jsonObject, "rainGiftInfo"));
                result.setTotal(total);
            }
            statusListener.onResult(result);
        } else {
            statusListener.onError("Json数据异常");
        }
    }

    public void setDialogListener(MatchGiftCallback dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setStatusListener(GiftInfoCallback statusListener) {
        this.statusListener = statusListener;
    }
}
