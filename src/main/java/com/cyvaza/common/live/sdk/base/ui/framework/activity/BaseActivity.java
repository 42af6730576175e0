/*
 * Base activity for the live screens. Action JSON passed to onJsonData is filtered by canHandle
 * and then forwarded to InterceptDispatcher. On resume and pause, page enter and leave events go
 * to the LiveUiSdk page listener. Each time content is set, page statistics are bound to the pages
 * from the SDK color manager. The loading and broadcast helpers only rename methods inherited from
 * ABUniversalActivity.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.live.intercept.listener.InterceptDispatcher;

import common.stats.page.StatsUtil;

import live.ui.LiveUiSdk;

import org.json.JSONObject;

/**
 * 直播Activity基类
 **/
public abstract class BaseActivity extends ABUniversalActivity {
    /**
     * Returns true for every action here, so all actions are dispatched; a subclass can override
     * it to drop actions before they reach InterceptDispatcher.
     */
    public boolean canHandle(JSONObject action) {
        return true;
    }

    @Override
    public void onJsonData(JSONObject action) {
        boolean canHandle = canHandle(action);
        if (canHandle) {
            InterceptDispatcher.dispatchForActivity(this, action);
        }
    }

    public void bindPageStats() {
        StatsUtil.bindPages(this, LiveUiSdk.getInstance().getColorManager().getPages());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The event is skipped unless both the page and the SDK page listener exist. The two
        // trailing arguments are always passed as empty strings.
        if (getPage() != null && LiveUiSdk.getInstance().getPageListener() != null) {
            LiveUiSdk.getInstance().getPageListener().onPageLeave(this, getPage().getPageId(), "", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause, so each resume is reported as a page enter after the superclass has
        // resumed.
        if (getPage() != null && LiveUiSdk.getInstance().getPageListener() != null) {
            LiveUiSdk.getInstance().getPageListener().onPageEnter(this, getPage().getPageId(), "", "");
        }
    }

    /** Listens (local broadcasts) for the given actions; they arrive in onIntentResult. */
    public void registerAction(String... actions) {
        registerLocalBroadcastActions(actions);
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after super.setContentView, so the new content is already set when
        // StatsUtil.bindPages is called; the View overload below does the same.
        bindPageStats();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindPageStats();
    }
}
