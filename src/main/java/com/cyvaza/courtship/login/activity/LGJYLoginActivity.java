/*
 * Login page for the JY layout: hides the title bar, inflates login_activity_cyvaza, attaches a
 * JYLoginPresenter to it and finishes when a login-success or user-setup-success broadcast
 * arrives.
 */
package com.cyvaza.courtship.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent;
import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.presenter.JYLoginPresenter;

/**
 * 描述：登录页
 */

public class LGJYLoginActivity extends CSFActivityTitleContent {

    private View loginView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContentView(FrameLayout parent) {
        // 隐藏标题栏
        hideTitleBar();

        loginView = LayoutInflater.from(this).inflate(R.layout.login_activity_cyvaza, parent, false);
        parent.addView(loginView);

        // Unlike the other login pages, this call and the receiver registration are not inside a
        // try, so an exception here leaves onCreateContentView and the receivers are never
        // registered.
        new JYLoginPresenter(this, loginView);

        // 注册登录回调的广播接收器
        registerBroadcastActions(new String[]{
                "action_login_success",
                "action_login_user_set_up_success"});
    }

    @Override
    public void onCreateTitleView(FrameLayout parent) {

    }

    @Override
    public void onRestoreBundle(Bundle bundle) {}

    @Override
    public void onSaveBundle(Bundle bundle) {}

    @Override
    public void onBroadcastReceived(String action, Intent intent) {
        super.onBroadcastReceived(action, intent);
        // Either action means login is complete, so the page removes itself.
        if (action.equals("action_login_success")
                || action.equals("action_login_user_set_up_success")) {
            finish();
        }
    }
}
