package com.cyvaza.courtship.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.activity.LGCSDetailsLoginActivity;

/**
 * 描述：登录首页。一键登录需要运营商授权页（闪验 SDK）；授权不可用时转到手机号验证码登录页，
 * "其他手机号登录"直接进入该页。
 */
public class LoginPresenter {

    private final Activity activity;

    private final View rootView;

    public LoginPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        rootView.findViewById(R.id.login_one_key_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 本机没有可用的一键登录授权，改用验证码登录
                Toast.makeText(activity, "一键登录暂不可用，请使用验证码登录", Toast.LENGTH_SHORT).show();
                openDetailsLogin();
            }
        });
        rootView.findViewById(R.id.login_other_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailsLogin();
            }
        });
    }

    private void openDetailsLogin() {
        activity.startActivity(new Intent(activity, LGCSDetailsLoginActivity.class));
    }
}
