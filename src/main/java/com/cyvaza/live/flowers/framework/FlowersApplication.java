package com.cyvaza.live.flowers.framework;

import android.content.Context;
import android.text.TextUtils;

import syvelio.app.base.ABApplication;
import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;
import syvelio.app.base.statistics.events.ABStatisticsEvent;

import app.token.TokenManager;
import app.token.TokenPresenter;

import app.token2.TokenRequestHandler;
import app.token2.TokenRefreshTask;

import app.pay.PaySdk;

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


        PaySdk.setQqAppId("");
        PaySdk.setAlipayAppId("");
        PaySdk.setWechatAppId("YOUR_WECHAT_APP_ID");
    }
}
