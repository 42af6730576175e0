package com.cyvaza.live.flowers.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.ABApplication;
import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;
import syvelio.app.base.statistics.events.ABStatisticsEvent;

import app.token.TokenManager;
import app.token.TokenPresenter;

import app.token2.TokenRequestHandler;
import app.token2.TokenRefreshTask;

import app.pay.PaySdk;

import app.live.im.TencentImEngine;
import app.network.ApiClient;
import app.token.TokenStore;
import app.util.StringUtils;
import app.xml.SocialDictionaryManager;

import live.report.LiveReporter;
import live.ui.LiveUiSdk;
import live.userinfo.bean.UserInfo;
import live.userinfo.cache.UserInfoCache;

/**
 * 描述：项目Application的模板类
 */

public abstract class FlowersApplication extends ABApplication {

    public static boolean initialized = false;

    private int pendingCount = 0;

    public boolean statisticsEnabled = true;

    public static FlowersApplication instance = null;

    @Override
    public void onStatisticsEvent(Context context, ABStatisticsEvent event) {

        if (event.getEventName().contains("点击事件")) {

            TextUtils.isEmpty(event.getEventId());

        }

    }


    @Override
    public void onCustomStatisticsEvent(Context context, ABCustomStatisticsEvent event) {

    }

    /**
     * 杀进程
     */
    public void killProcess() {

        android.os.Process.killProcess(android.os.Process.myPid());

    }

    public static FlowersApplication getInstance() {

        return instance;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void initCustomPageStatistics() {


    }

    @Override
    public void initModules() {
        TokenPresenter presenter = new TokenRefreshTask();
        presenter.setRefreshRequired(true);

        TokenManager.getInstance()
                .setPresenter(presenter);
        TokenManager.getInstance()
                .registerHandler(new TokenRequestHandler("Flowers"));


        // the profile's dictionary (regions, occupations) that the edit page's pickers read
        SocialDictionaryManager.getInstance().load();

        PaySdk.setQqAppId("");
        PaySdk.setAlipayAppId("");
        PaySdk.setWechatAppId("YOUR_WECHAT_APP_ID");

        startLiveSdk();
        // and once a user logs in (the login pages broadcast action_login_success)
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                startLiveSdk();
            }
        }, new IntentFilter("action_login_success"));
    }

    /**
     * Starts the live SDK of the FL pages (module "my") for the logged-in user: the program's page
     * listener, the HC-API host and the Tencent IM engine (signed with the user's IM sign) as its IM
     * client; activate keeps the instance, so LiveUiSdk.getInstance("my") finds it. Nothing while no
     * one is logged in (activate needs the live token, the user's short token).
     */
    public void startLiveSdk() {
        UserInfo user = UserInfoCache.getInstance().getUserInfo();
        if (user == null || StringUtils.isEmptyOrNull(TokenStore.getShortToken().getToken())) {
            return;
        }
        LiveUiSdk sdk = LiveUiSdk.init(LiveUiSdk.PLATFORM_MY);
        sdk.getClientManager().setPageListener(new LiveReporter()).setHttpHost(ApiClient.getBaseUrl());
        // The Tencent IM app id (and the live licence below) are not in the code: 0 and "" are what
        // the stand-ins in stubs/com/tencent accept.
        sdk.getIMManager().setImClient(TencentImEngine.create(0, user.getImSign(), this));
        sdk.saveLoginInfo(TokenStore.getShortToken().getToken(), user.getUid(), user.getImSign());
        sdk.activate(LiveUiSdk.PLATFORM_MY, this, "", "");
        // The user's IM session: the pushes of matches, calls and chats come through it outside a room too.
        sdk.getIMManager().getImClient().login2(user.getUid(), null);
    }
}
