package com.cyvaza.live.sdk.base.ui.framework.activity;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Base of the live SDK's pages: a universal page of the app that tells the SDK when it comes to
 * the front.
 */
public abstract class BaseActivity extends ABUniversalActivity {

    @Override
    public void onResume() {
        super.onResume();
        LiveSdkManager.getInstance().onActivityResumed(this, LiveSdkManager.getInstance().getLiveType());
    }
}
