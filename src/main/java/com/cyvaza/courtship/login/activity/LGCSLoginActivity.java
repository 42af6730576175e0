/*
 * Main login screen: hides the title bar, inflates the login layout, sets the live SDK's UI style
 * and creates a LoginPresenter bound to that view. It listens for the login-success and
 * user-setup-success broadcasts, and on either one it closes the one-key login authorization page
 * and then itself. If it was opened with the isForceOffline extra set to true, a short toast tells
 * the user the account was signed in elsewhere.
 */
package com.cyvaza.courtship.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import syvelio.mage.jump.IntentParams;

import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent;
import com.cyvaza.courtship.live.LiveLoginUiStyle;
import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.presenter.LoginPresenter;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * 描述：登录活动页
 */

public class LGCSLoginActivity extends CSFActivityTitleContent {

    private View loginView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContentView(FrameLayout parent) {
        // 隐藏标题栏
        hideTitleBar();

        loginView = LayoutInflater.from(this).inflate(R.layout.login_activity_malogin, parent, false);
        parent.addView(loginView);

        try {
            // 设置直播的Ui风格
            LiveSdkManager.getInstance()
                    .setLiveMode(3)
                    .setPageBackgroundColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColor(getResources().getColor(R.color.live_ui_base_color_363839))
                    .setTitleBarColor(Color.WHITE)
                    .setThemeColor(getResources().getColor(R.color.live_ui_base_color_fc6e27))
                    .setUiStyle(new LiveLoginUiStyle());
            // The presenter reference is not stored, so unlike the details page this activity
            // forwards no activity results to it.
            new LoginPresenter(this, loginView);
            // 注册登录回调的广播接收器
            registerBroadcastActions(new String[]{
                    "action_login_success"
                    , "action_login_user_set_up_success"
            });

            // 被迫下线弹出提示
            showForceOfflineTip();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateTitleView(FrameLayout parent) {

    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        super.onRestoreBundle(bundle);
    }

    @Override
    public void onSaveBundle(Bundle bundle) {
        super.onSaveBundle(bundle);
    }

    @Override
    public void onBroadcastReceived(String action, Intent intent) {
        super.onBroadcastReceived(action, intent);

        if (action.equals("action_login_success")
                || action.equals("action_login_user_set_up_success")) {
            // Closes the one-key login authorization page before this one, so both screens go away
            // after a successful login.
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
            finish();
        }
    }

    private void showForceOfflineTip() {
        // Defaults to false, so a launch without the extra shows no toast.
        boolean isForceOffline = IntentParams.getBoolean("isForceOffline", getIntent(), false);
        if (isForceOffline) {
            showToast("您的账号在其他地方登录，您已被迫下线!", Toast.LENGTH_SHORT);
        }
    }
}
