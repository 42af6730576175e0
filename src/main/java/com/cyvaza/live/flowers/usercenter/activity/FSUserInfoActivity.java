/*
 * Shows a user profile page by handing the layout's root RelativeLayout to
 * UserInfoActivityController, which fills it. Data is loaded in onResume rather than onCreate, so
 * the page reloads every time it comes back to the foreground.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import app.profile.edit.UserInfoActivityController;

/**
 * Description: 用户资料页
 */
public class FSUserInfoActivity extends FlowersActivityTemplate {

    private UserInfoActivityController userInfoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_aboat_usrinfo);

        applyStatusBarStyle();

        applyTranslucentStatusBar();

        initUserInfoView();
    }

    /**
     * 初始化用户信息视图
     */
    private void initUserInfoView() {

        RelativeLayout activityRL = findViewById(R.id.rl_parent);

        // Created once per onCreate; onResume relies on this field being set before it runs.
        userInfoView = new UserInfoActivityController(this, activityRL);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against onResume running without a controller, in which case nothing is loaded.
        if (userInfoView != null) {
            userInfoView.loadData();
        }
    }
}
