/*
 * Shows the reward for a task and finishes claiming it. The title is either the supplied message,
 * with the icon hidden, or the task's award title and icon URL, loaded through Glide. onCreate
 * ends by calling requestAward, which creates the MissionCenterLoader and registers its result
 * callbacks. The confirm button later uses that loader. For award type 1, confirm sends
 * requestMissionReward and the callbacks toast, broadcast a task-list refresh on success, and
 * dismiss. For award type 0, confirm broadcasts, toasts and dismisses at once with no request. Any
 * other award type makes confirm do nothing.
 */
package com.cyvaza.live.flowers.usercenter.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.util.StringUtils;
import app.ui.listener.ClickListener;

import com.bumptech.glide.Glide;
import app.ui.util.ToastUtils;
import app.usercenter.model.UserProfile;
import app.live.core.module.usercenter.callback.OnAwardResultListener;
import app.profile.edit.MissionCenterLoader;

/**
 * PackageName : com.cyvaza.live.flowers.usercenter.dialog
 */
public class FSTaskAwardDialog extends FlowersBaseDialog {

    /**
     * When non-empty, this text replaces both the task's award title and its icon.
     */
    private String message;

    private ABUniversalActivity hostActivity;

    private UserProfile taskData;

    private TextView titleView;

    private ImageView iconView;

    /**
     * Assigned only by requestAward at the end of onCreate, so it is null until the dialog has
     * been created.
     */
    private MissionCenterLoader awardRequest;

    public FSTaskAwardDialog(ABUniversalActivity context, UserProfile task) {
        super(context);
        this.hostActivity = context;
        this.taskData = task;
    }

    public FSTaskAwardDialog(ABUniversalActivity context, UserProfile task, String message) {
        super(context);
        this.hostActivity = context;
        this.taskData = task;
        this.message = message;
    }

    /**
     * Same as the message constructor but passes a theme to the base dialog.
     */
    public FSTaskAwardDialog(ABUniversalActivity context, int theme, UserProfile task, String message) {
        super(context, theme);
        this.hostActivity = context;
        this.taskData = task;
        this.message = message;
    }

    /**
     * Same as the message constructor but lets the caller set cancelability and a cancel callback
     * on the base dialog.
     */
    public FSTaskAwardDialog(ABUniversalActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, UserProfile task, String message) {
        super(context, cancelable, cancelListener);
        this.hostActivity = context;
        this.taskData = task;
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_award);

        titleView = (TextView) findViewById(R.id.task_award_dialog_title_text_view);
        iconView = (ImageView) findViewById(R.id.task_award_dialog_icon_view);
        TextView confirmBtn = (TextView) findViewById(R.id.task_award_dialog_btn_confirm);

        // If the layout lacks the confirm button, no click handling is installed and the dialog
        // can only be closed another way.
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(clickListener);
        }

        if (!StringUtils.isEmpty(message)) {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(message);
        } else {
            // This branch reads taskData directly, so a dialog built without a message needs a
            // non-null task.
            if (!StringUtils.isEmpty(taskData.getAwardTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(taskData.getAwardTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(taskData.getTaskIconUrl())) {
                iconView.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(taskData.getTaskIconUrl()).into(iconView);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        requestAward();
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (hostActivity == null) {
                return;
            }

            if (v.getId() == R.id.task_award_dialog_btn_confirm) {
                // Award type 1 claims over the network, and the outcome arrives through the
                // callbacks set in requestAward. Award type 0 is treated as already claimed.
                if (taskData.getAwardType() == 1) {
                    awardRequest.requestMissionReward(hostActivity, taskData);
                } else if (taskData.getAwardType() == 0) {
                    // Local broadcast stays inside this app. The same action is sent on a
                    // networked success, so listeners refresh the task list either way.
                    LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(new Intent("br_operation_refresh_task_center_list"));
                    ToastUtils.show(Toast.makeText(hostActivity, "领取成功", Toast.LENGTH_SHORT));
                    FSTaskAwardDialog.this.dismiss();
                }
            }
        }
    };

    /**
     * Sets up the loader and its callbacks only; no request is sent here. It must run before any
     * confirm click uses awardRequest.
     */
    private void requestAward() {

        awardRequest = new MissionCenterLoader();
        awardRequest.setGiftListener(new OnAwardResultListener() {
            @Override
            public void onError(String errorMessage) {
                // A failure still dismisses the dialog but sends no refresh broadcast.
                ToastUtils.show(Toast.makeText(hostActivity, "领取失败", Toast.LENGTH_SHORT));

                FSTaskAwardDialog.this.dismiss();
            }

            @Override
            public void onSuccess() {
                LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(new Intent("br_operation_refresh_task_center_list"));
                ToastUtils.show(Toast.makeText(hostActivity, "领取成功", Toast.LENGTH_SHORT));

                FSTaskAwardDialog.this.dismiss();
            }
        });
    }
}
