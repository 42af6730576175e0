package com.cyvaza.live.sdk.hn.ui.framework;

import syvelio.app.base.template.universal.ABUniversalActivity;

import org.json.JSONObject;

/**
 * ABUniversalActivity with the page hooks the HN live SDK's plain pages override: the jump data
 * (onJsonReceived), the page's data set-up (initData), the title bar hidden (hideTitleBar), and
 * what the page frees when it goes (releaseAnimation, releaseResources: run in onDestroy).
 */
public abstract class HNUniversalActivity extends ABUniversalActivity {

    @Override
    public void onJsonData(JSONObject jsonObject) {
        onJsonReceived(jsonObject);
    }

    /** The page's JSON jump data. */
    public void onJsonReceived(JSONObject jsonObject) {
    }

    /** Reads what the page shows before its views are set up. */
    public void initData() {
    }

    public void hideTitleBar() {
        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }

    /** Stops the page's animations. */
    public void releaseAnimation() {
    }

    /** Frees what the page holds. */
    public void releaseResources() {
    }

    @Override
    public void onDestroy() {
        releaseAnimation();
        releaseResources();
        super.onDestroy();
    }
}
