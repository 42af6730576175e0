/*
 * Shows a "balance too low, recharge now" confirm dialog for a one-to-one call and offers to renew
 * the call. The activity exists to host that dialog: onCreate shows the dialog first and then
 * registers a receiver, which stays registered until onDestroy. The panel closes when the user
 * cancels, when the renewal request fails, or when a "com.fl.call.renewal.panel_close" broadcast
 * arrives. Renewal reads the room id and the callee's uid from the shared CallRoomInfoManager
 * singleton, so its room group must already be set when the confirm button is tapped.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.common.live.sdk.base.ui.framework.activity.BaseActivity;
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveManageConfirmDialog;

import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.live.room.info.CallRoomInfoManager;

import live.library.app.core.module.base.common.dialog.config.ConfirmDialogConfig;

import org.json.JSONObject;

/**
 * 语音通话余额不足，触发续费弹框
 */
public class FLOneToOneCallRenewalPanel extends BaseActivity {
    /**
     * The dialog created in showRenewalDialog; the close receiver and back handling dismiss it
     * through this field.
     */
    private LiveManageConfirmDialog dialog;
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must match the one added in registerCloseReceiver; the activity finishes
            // here only when the dialog field is set.
            if (intent != null && intent.getAction() != null && "com.fl.call.renewal.panel_close".equals(
                    intent.getAction())) {
                if (dialog != null) {
                    dialog.dismiss();
                    finish();
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRenewalDialog();
        registerCloseReceiver();
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fl.call.renewal.panel_close");
        // Paired with unregisterReceiver in onDestroy; the field is assigned once at construction,
        // so the null check there always passes.
        this.registerReceiver(closeReceiver, filter);
    }

    private void showRenewalDialog() {
        ConfirmDialogConfig config = new ConfirmDialogConfig();
        config.setTitle("温馨提示");
        config.setContent("余额不足，请充值");
        config.setCancelText("取消");
        config.setConfirmText("立即充值");
        config.setCancelable(true);
        config.setOnButtonClickListener(new ConfirmDialogConfig.OnButtonClickListener() {
            @Override
            public void onConfirmClick(LiveManageConfirmDialog dialog) {
                // Confirm neither dismisses the dialog nor finishes the activity; the panel stays
                // up until the request fails, the user cancels or a close broadcast arrives, and
                // each tap sends the same fixed renew code.
                requestRenew("renew_30_min");
            }

            @Override
            public void onCancelClick(LiveManageConfirmDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });

        dialog = new LiveManageConfirmDialog(FLOneToOneCallRenewalPanel.this, config);
        dialog.show();
    }

    private void requestRenew(String renewCode) {
        // Without a room group or its room info there is no room id to send, so the tap does
        // nothing and the dialog stays open.
        if (CallRoomInfoManager.getInstance().getRoomGroup() == null || CallRoomInfoManager.getInstance().getRoomGroup().getCallRoomInfo() == null) {
            return;
        }
        // The room id comes from the group's room info and the other party's uid from the group's
        // callee.
        postRenewRequest(this,
                CallRoomInfoManager.getInstance().getRoomGroup().getCallRoomInfo().getRoomId(),
                renewCode,
                CallRoomInfoManager.getInstance().getRoomGroup().getCallee().getUserId());
    }


    private void postRenewRequest(Activity activity, String roomId, String renewCode, String otherUid) {
        RequestFactory.newPostAt("server-center/base-room/call/core/api/renew/call_ms")
                .bindActivity(activity)
                .addParam("room_id", roomId)
                .addParam("renew_code", renewCode)
                .addParam("other_uid", otherUid)
                .setRequestDesc("通话-续时")
                .send(new LiveResponseHandler2() {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        // Any request error closes the panel after the base handler has run; a
                        // success leaves it open.
                        FLOneToOneCallRenewalPanel.this.finish();
                    }

                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject rawData) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed explicitly, so that it does not remain showing while the
        // activity finishes.
        super.onBackPressed();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
