/*
 * Shows the daily sign-in dialog and claims its reward through a SignInDialog helper built on a
 * container in the layout. onCreate inflates the layout and wires the confirm button. It builds
 * the helper only while the activity is alive, and otherwise dismisses at once. The helper
 * receives the title and, when the list is non-empty, the items, and a show event is reported.
 * Tapping confirm reports a click and starts a receive request under a new request id. The dialog
 * dismisses on either outcome and shows the reward as a toast on success, and dismiss cancels the
 * request by that id.
 */
package com.cyvaza.live.flowers.framework.element.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.ui.listener.ClickListener;
import app.net.RequestFactory;
import app.util.ActivityUtils;

import app.ui.util.ToastUtils;
import flower.model.SignInDialogConfig;
import app.redpacket.callback.MessageCallback;
import app.newuser.redpacket.SignInDialog;
import app.live.util2.SpmReporter;

import java.util.List;

/**
 * 签到弹窗
 */
public class FSSignInDialog extends FlowersBaseDialog {

    /**
     * 签到管理类
     */
    private SignInDialog signInManager;
    private String title;
    private List<SignInDialogConfig> items;
    private ABUniversalActivity activity;

    private Button confirmButton;
    /**
     * Built on each confirm tap from getClass() of the click listener plus the current time, and
     * read by dismiss to cancel the matching request. It stays null until the first tap.
     */
    private String requestId;

    public FSSignInDialog(ABUniversalActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public FSSignInDialog(ABUniversalActivity activity, List<SignInDialogConfig> items, String title) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.items = items;
    }

    private void initSignInView() {
        RelativeLayout view = findViewById(2131296875);
        signInManager = new SignInDialog(activity, view);
        signInManager.setTopDescription(title);
        if (items != null && items.size() > 0) {
            signInManager.fillItems(items);
        }

        if (activity != null && !ActivityUtils.isActivityDestroyed(activity)) {
            SpmReporter.reportShow(activity, "sign_show_001", "签到弹框展示打点", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131493209);
        confirmButton = findViewById(2131296956);
        confirmButton.setOnClickListener(clickListener);
        if (activity != null && !ActivityUtils.isActivityDestroyed(activity)) {
            initSignInView();
        } else {
            dismiss();
        }
    }

    // 操作监听
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClicked(View v) {
            switch (v.getId()) {
                case 2131296956:
                    // signInManager stays null when onCreate found the activity destroyed, so taps
                    // do nothing in that case.
                    if (signInManager != null) {
                        if (activity != null && !ActivityUtils.isActivityDestroyed(activity)) {
                            SpmReporter.reportClick(activity, "sign_receive_001", "签到领取次数");
                        }
                        requestId = getClass().getName() + "_" + System.currentTimeMillis();
                        signInManager.requestReceive(requestId, new MessageCallback() {
                            @Override
                            public void onSuccess(String reward) {
                                // The toast is shown before dismiss, and showReward checks the
                                // activity again because this callback can run after the tap, when
                                // the activity may be gone.
                                showReward(reward);
                                dismiss();
                            }

                            @Override
                            public void onFailure() {
                                dismiss();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 领取后弹出toast
     */
    private void showReward(String reward) {
        if (activity != null && !ActivityUtils.isActivityDestroyed(activity)) {
            ToastUtils.show(activity, reward);
        }
    }

    /**
     * Cancels the request started by the most recent confirm tap before closing, so that request
     * ends with the dialog.
     */
    @Override
    public void dismiss() {
        RequestFactory.cancelRequest(requestId);
        super.dismiss();
    }

    /**
     * As in the new user sign-in dialog, setting a dismiss listener cancels the helper's auto-sign
     * and sign-list requests when the helper exists.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        if (signInManager != null) {
            if (signInManager.getAutoSignRequest() != null) {
                signInManager.getAutoSignRequest().cancel();
            }
            if (signInManager.getSignListRequest() != null) {
                signInManager.getSignListRequest().cancel();
            }
        }
    }

}
