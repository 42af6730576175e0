package com.cyvaza.courtship.fs_login;

import android.os.Bundle;

import org.json.JSONObject;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.solvidor.ui.PhoneLoginPresenter;

/**
 * FS login by phone number and SMS code (route "FSPhoneLoginActivity"). The page only holds the
 * layout; PhoneLoginPresenter binds its views, asks for the code, logs in and leaves for the
 * profile form (new user) or the main module.
 */
public class FSPhoneLoginActivity extends ABUniversalActivity {

    private PhoneLoginPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_login_activity_phone_login);
        presenter = new PhoneLoginPresenter(this, findViewById(R.id.cons_phonelogin));
    }

    public PhoneLoginPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onJsonData(JSONObject jsonObject) {
    }
}
