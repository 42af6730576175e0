/*
 * Turns an incoming summon into an in-app notice. Once the page hands that notice back to
 * onNotice, it becomes a confirm dialog whose positive button robs the order. handleOrderHall
 * stores the summoner's id and nickname in fields that onNotice and rob read later, so the latest
 * summon wins. A successful rob opens the chat with that user, and failures are toasted.
 */
package com.cyvaza.courtship.lib.framework.template.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import syvelio.app.base.notification.inner.ABNotice;
import syvelio.mage.jump.route.RouteJump;
import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendOrderHallEvent;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

/**
 * 描述：页面上的召唤提醒。
 * <p>
 * 收到接单大厅的召唤（3002）或聊天中的召唤时，发出一条由页面自己显示的站内通知（persistent）；
 * 页面把收到的通知交给 onNotice，弹出抢单提示，点"抢单"即抢单，抢到后进入与对方的聊天。
 */
public class LiveEventHandler {

    /** 召唤通知的请求码，用来认出点击的是哪条通知 */
    public static final int REQUEST_ORDER_HALL = 3002;

    public static final String ROB_PATH = "/hnlive/summon/rob";

    private final Activity activity;

    /**
     * Id of the latest summoner; it stays null until the first summon, which keeps onNotice from
     * reacting.
     */
    private String userId;

    private String nickname;

    public LiveEventHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * 接单大厅有新的召唤：弹出通知
     */
    public void handleOrderHall(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
        // onNotice later recognises this notice by its request code; a missing nickname falls back
        // to a generic title.
        new ABNotice(true)
                .setRequestCode(REQUEST_ORDER_HALL)
                .setTitle(nickname == null ? "新的召唤" : nickname)
                .setContent("发来了召唤，点击立即抢单")
                .show(activity);
    }

    public void handleOrderHallEvent(CSSummonSendOrderHallEvent event) {
        // Any missing link in the event's call info or user info drops the summon silently. The
        // call id is not kept here; it is read again from the event in onNotice.
        if (event != null && event.getCallInfo() != null && event.getCallInfo().getUserInfo() != null) {
            handleOrderHall(event.getCallInfo().getUserInfo().getUserId(), event.getCallInfo().getUserInfo().getNickname());
        }
    }

    /**
     * 聊天中收到的召唤
     */
    public void handleSummon(String uid, String nickname) {
        // Chat summons follow the order-hall path unchanged.
        handleOrderHall(uid, nickname);
    }

    /**
     * 页面收到通知：是召唤通知则弹出抢单提示
     */
    public void onNotice(ABNotice notice, CSLiveEvent event) {
        // Returns early for other notices, before any summon has arrived, or on a closing page, so
        // no dialog is built for them.
        if (notice == null || notice.getRequestCode() != REQUEST_ORDER_HALL || userId == null
                || activity.isFinishing()) {
            return;
        }
        String callId = null;
        // For any other event type the call id stays null, and rob sends it that way.
        if (event instanceof CSSummonSendOrderHallEvent && ((CSSummonSendOrderHallEvent) event).getCallInfo() != null) {
            callId = ((CSSummonSendOrderHallEvent) event).getCallInfo().getCallId();
        }
        final String robCallId = callId;
        new AlertDialog.Builder(activity)
                .setTitle(nickname == null ? "新的召唤" : nickname)
                .setMessage("发来了召唤，是否抢单？")
                .setNegativeButton("忽略", null)
                .setPositiveButton("抢单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rob(robCallId);
                    }
                })
                .show();
    }

    private void rob(String callId) {
        // toUid is the stored summoner, read when the request is built.
        ApiClient.create(activity, ROB_PATH)
                .withCommonParams()
                .addParam("callID", callId)
                .addParam("toUid", userId)
                .setRequestDesc("抢单")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        RouteJump.create("TransferChatActivity")
                                .put("userID", userId)
                                .put("nickname", nickname)
                                .go(activity);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An empty server message is replaced by a default text saying the order
                        // was taken by someone else.
                        Toast.makeText(activity, msg == null || msg.isEmpty() ? "手慢了，已被别人抢走" : msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
