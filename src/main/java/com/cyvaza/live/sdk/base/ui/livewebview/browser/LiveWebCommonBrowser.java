/*
 * Holds the shared data of the browser stack: the page URL, the agent flag, the scheme-check flag
 * and a static allowed-scheme list. buildHeaders assembles the request headers that evaluateJs and
 * loadUrl send. It combines SDK session values with device details and any headers added
 * statically through the extension class. showFeedbackBanner adds a feedback button, but only for
 * the help page. transformUrl is the hook subclasses override to rewrite URLs before they load.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import syvelio.mage.jump.IntentParams;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.log.Logger;
import app.util.AppUtils;
import syvelio.mage.utils.DeviceUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.widget.banner.BannerClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WebView通用数据管理
 *
 */

public abstract class LiveWebCommonBrowser extends LiveWebExtensionBrowser {

    /**
     * 需要跳转的地址
     */
    protected String url;

    /**
     * 是否使用Agent
     */
    protected boolean useAgent = true;

    /**
     * 是否需要检查Schemes
     */
    protected boolean schemeCheckEnabled = false;

    /**
     * 合法的Scheme列表
     */
    protected static ArrayList<String> schemeList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 是否使用Agent，默认为使用
        useAgent = IntentParams.getBoolean("isUseAgent", getIntent(), true);
    }

    /**
     * 添加额外的HTTPHeader头部
     */
    public HashMap<String, String> buildHeaders() {
        // 初始化Header设置
        String clientID = LiveSdkManager.getInstance().getClientId();
        String versionID = LiveSdkManager.getInstance().getVersionId();
        String systemVersion = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String deviceID = DeviceUtils.getDeviceId(this);
        String userID = LiveSdkManager.getInstance().getUserId();

        HashMap<String, String> headers = new HashMap<>();
        // The client and device values are packed into one query-string-like header value, such as
        // client_id=…&version_id=…&uid=…. The isJailbreak and lang entries are fixed.
        headers.put("jy-p", "client_id=" + clientID + "&version_id=" + versionID + "&isJailbreak=0&lang=zh&version_system=" + systemVersion + "&device_brand=" + brand + "&device_model=" + model + "&device_id=" + deviceID + "&uid=" + userID);
        headers.put("token", LiveSdkManager.getInstance().getToken());
        headers.put("versionName", AppUtils.getVersionName(this));
        headers.put("BROWSER-TYPE", "JYWEBVIEW");

        // 添加其他Header
        if (LiveWebExtensionBrowser.headers.size() > 0) {
            // Headers added through addHeader are merged last, so they override built-in keys with
            // the same name.
            headers.putAll(LiveWebExtensionBrowser.headers);
        }

        // 日志中不输出token
        HashMap<String, String> loggedHeaders = new HashMap<>(headers);
        // A copy without the token is logged. The token never reaches the log output, while the
        // returned map still carries it.
        loggedHeaders.remove("token");
        Logger.log("-----WebView Header------");
        Logger.log(loggedHeaders.toString());

        return headers;
    }

    /**
     * 显示反馈Banner
     */
    protected void showFeedbackBanner(String url) {
        // Only the help page gets the feedback text button. Clicking cell 6 opens the feedback
        // page in a new browser. The listener is set only when none exists yet.
        if (url.startsWith("http://w.livesite.example/w/hylive/common/help.jsp?")) {
            bannerPresenter.setRightText("意见反馈");
            if (bannerListener == null) {
                bannerListener = new BannerClickListener() {
                    @Override
                    public void onBannerClick(View v, int cellID) {
                        if (cellID == 6) {
                            JumpBuilder.create("LSDK_WebBrowser")
                                    .bind("url", "http://w.livesite.example/w/hylive/common/recomend.jsp")
                                    .go(LiveWebCommonBrowser.this);
                        }
                    }
                };
                bannerPresenter.setBannerClickListener(bannerListener);
            }
        }
    }

    /**
     * 以下为getter-setter方法
     */

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSchemeCheckEnabled() {
        return schemeCheckEnabled;
    }

    public void setSchemeCheckEnabled(boolean schemeCheckEnabled) {
        this.schemeCheckEnabled = schemeCheckEnabled;
    }

    public ArrayList<String> getSchemeList() {
        // schemeList is static, so every browser instance shares it, and setSchemeList replaces it
        // for all of them.
        return schemeList;
    }

    /**
     * 设置可打开的Scheme
     */
    public void setSchemeList(ArrayList<String> stringList) {
        LiveWebCommonBrowser.schemeList = stringList;
    }

    /**
     * URL转换
     * 这里可以根据情况把 Url 替换成新的 Url。<br>
     * 默认不转换。<br>
     */
    protected String transformUrl(String url) {
        // A hook for subclasses. loadUrl applies it just before loading.
        return url;
    }
}
