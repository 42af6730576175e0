/*
 * Shows the detailed login screen: it hides the title bar, inflates the login layout into the
 * content frame and hands that view to a LoginDetailsPresenter, which drives it. The presenter is
 * kept in a field so activity results can be forwarded to it. The page closes itself when a
 * login-success or user-setup-success broadcast arrives.
 */
package com.cyvaza.courtship.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent;
import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.presenter.LoginDetailsPresenter;

/**
 * 描述：详细登录页
 */

public class LGCSDetailsLoginActivity extends CSFActivityTitleContent {

    private View loginView;

    private LoginDetailsPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContentView(FrameLayout parent) {
        // 隐藏标题栏
        hideTitleBar();

        // Inflated with attachToRoot false so the layout params come from parent; the view is then
        // added explicitly on the next line.
        loginView = LayoutInflater.from(this).inflate(R.layout.login_activity_malogin_details, parent, false);
        parent.addView(loginView);

        try {
            // If the presenter throws, the receivers below are never registered and the page will
            // not close after login.
            presenter = new LoginDetailsPresenter(this, loginView);
            // 注册登录回调的广播接收器
            registerBroadcastActions(new String[]{
                    "action_login_success",
                    "action_login_user_set_up_success"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // presenter stays null if its constructor threw in onCreateContentView, so in that case
        // results are dropped instead of causing a NullPointerException.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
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

        // Either action ends this page; any other action gets only the base-class handling above.
        if (action.equals("action_login_success")
                || action.equals("action_login_user_set_up_success")) {
            finish();
        }
    }
}
