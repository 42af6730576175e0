/*
 * Builds the headers a page load sends, keeps the page's URL list, current URL and title flag, and
 * adjusts the banner when the feedback help page opens. getRequestHeaders merges fixed client,
 * device and token headers with the static extraHeaders map inherited from
 * LiveWebExtensionBrowser. handleHelpUrl works on the inherited bannerPresenter and
 * bannerListener.
 */
package com.cyvaza.common.live.web.browser;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.token.TokenStore;
import app.core.log.Logger2;
import app.batch.factory.CmdJump;
import app.util.AppUtils;
import app.util.DeviceUtil;

import browser.sdk.BrowserSettings;
import browser.click.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公共Web浏览器
 */
public abstract class LiveWebCommonBrowser extends LiveWebExtensionBrowser {

    /**
     * Static, so one list is shared by every instance of every subclass, and setUrlList replaces
     * it for all of them.
     */
    public static ArrayList<String> urlList = new ArrayList<String>();
    public String currentUrl;
    public boolean showTitle = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public HashMap<String, String> getRequestHeaders() {
        String client_id = BrowserSettings.getInstance().getClientId();
        String version_id = BrowserSettings.getInstance().getVersion();
        String sdk_version = Build.VERSION.RELEASE;
        String brand_name = Build.BRAND;
        String device_name = Build.MODEL;
        String deviceId = DeviceUtil.getDeviceId2(this);
        HashMap<String, String> map = new HashMap<String, String>();
        // jy-p packs the client, version and device fields into one query-string style value. The
        // values are joined as they are, with no URL encoding, and isJailbreak and lang are fixed.
        map.put("jy-p", "client_id=" + client_id + "&version_id=" + version_id + "&isJailbreak=0&lang=zh&version_system=" + sdk_version + "&device_brand=" + brand_name + "&device_model=" + device_name + "&device_id=" + deviceId);
        map.put("token", TokenStore.getShortToken().getCachedVersionCode());
        map.put("versionName", AppUtils.getVersionName(this));
        map.put("BROWSER-TYPE", "JYWEBVIEW");

        // Merged last, so a header added through addHeader under a built-in key such as token
        // replaces the built-in value.
        if (extraHeaders.size() > 0) {
            map.putAll(extraHeaders);
        }

        Logger2.info("-----WebView Header------");
        // 日志中不输出 token
        HashMap<String, String> loggedHeaders = new HashMap<String, String>(map);
        loggedHeaders.remove("token");
        Logger2.info(loggedHeaders.toString());

        return map;
    }

    public String processUrl(String url) {
        return url;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void handleHelpUrl(String url) {
        // Only URLs starting with the fixed help-page prefix retitle the banner. The click
        // listener is created once and kept in bannerListener, so later calls reuse it.
        if (url.startsWith("http://w.livehost.example/w/hylive/common/help.jsp?")) {
            bannerPresenter.setTitle("\u610f\u89c1\u53cd\u9988");
            if (bannerListener == null) {
                bannerListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Banner item 6 opens the recommend page in a new browser through the
                        // LSDK_WebBrowser jump command.
                        if (position == 6) {
                            CmdJump.createJumpFromCmd("LSDK_WebBrowser").addParam("url", "http://w.livehost.example/w/hylive/common/recomend.jsp").start(LiveWebCommonBrowser.this);
                        }
                    }
                };
                bannerPresenter.setItemClickListener(bannerListener);
            }
        }
    }

    public void setUrlList(ArrayList<String> list) {
        urlList = list;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }


}
