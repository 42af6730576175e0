/*
 * Hosts the user data setup screen: a white title bar and a layout driven by
 * UserDataSetUpPresenter. From onCreate until it finishes or is destroyed, it listens for the
 * local MI_LOGIN_OUT broadcast. On that broadcast it closes itself and opens LGCSLoginActivity,
 * sending the user back to the login screen.
 */
package com.cyvaza.courtship.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.MageApplication;
import syvelio.mage.jump.page.PageJump;

import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent;
import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.presenter.UserDataSetUpPresenter;

/**
 * 描述：用户 数据设置活动页
 */

public class LGUserDataSetUpActivity extends CSFActivityTitleContent {

    private View setUpView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MI_LOGIN_OUT");
        // Registered with LocalBroadcastManager, so only MI_LOGIN_OUT broadcasts sent through it
        // in this process arrive here. The receiver is removed in finish() and in onDestroy().
        LocalBroadcastManager.getInstance(this).registerReceiver(loginOutReceiver, intentFilter);
    }

    @Override
    public void onCreateContentView(FrameLayout parent) {
        // The title bar is switched on here, not in onCreate; onCreateTitleView leaves the title
        // frame empty.
        showTitleBar();
        setTitleBarColor(Color.WHITE);

        setUpView = LayoutInflater.from(this).inflate(R.layout.login_activity_user_data_set_up, parent, false);
        parent.addView(setUpView);

        new UserDataSetUpPresenter(this, setUpView);
    }

    @Override
    public void onCreateTitleView(FrameLayout parent) {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(); the receiver is removed here and again in onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginOutReceiver);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, which also covers cases where the activity ends
        // without finish() being called.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginOutReceiver);
        super.onDestroy();
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
    }

    @Override
    public void onSaveBundle(Bundle bundle) {
    }

    private BroadcastReceiver loginOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String throws NullPointerException, so a null intent or action
            // returns early.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();

            switch (action) {
                case "MI_LOGIN_OUT":
                    // finish() also unregisters this receiver. The login page is then started with
                    // the application context, not with this finishing activity.
                    finish();
                    PageJump.create("LGCSLoginActivity").go(MageApplication.appContext);
                    break;
            }
        }
    };
}
