package com.cyvaza.courtship.fs_login;

import android.os.Bundle;

import org.json.JSONObject;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.solvidor.ui.UserInfoPresenter;

/**
 * FS profile form after a first login (route "FSCompleteInfoActivity", extra "userId"): avatar,
 * nickname, birthday, gender and invite code. UserInfoPresenter binds the views, submits the form
 * and opens the main module.
 */
public class FSCompleteInfoActivity extends ABUniversalActivity {

    private UserInfoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_login_activity_complete_info);
        presenter = new UserInfoPresenter(this, getWindow().getDecorView());
    }

    @Override
    public void onJsonData(JSONObject jsonObject) {
    }
}
