/*
 * Opens a web page given by the "url" intent extra. It first decodes a percent-encoded URL and
 * closes at once if no URL remains. It then loads an optional allowed-scheme list into
 * SchemeListManager, shows the feedback banner and loads the page. Scheme jumps are reported by
 * local broadcast, together with the previous page's URL. onRelease clears the scheme list again.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.scheme.SchemeListManager;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.protocol.events.room.EnterRoomEvent;
import com.cyvaza.live.protocol.events.LiveEvent;

import java.net.URLDecoder;

import org.json.JSONException;

/**
 * 加载在线的HTML页面的WebView【 必须添加Url参数】
 *
 */

public class LiveCommonBrowser extends LiveWebJSBrowser {

    /**
     * 报告scheme跳转
     */
    private final String schemeJumpAction = "REPORT_SCHEME_JUMP";

    /**
     * 上一个页面的地址
     */
    private String urlSource;

    /**
     * 是否检测scheme
     */
    private boolean checkSchemeList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The rest of this method uses the inherited banner and web view, so it relies on the
        // parent setup having run first.
        super.onCreate(savedInstanceState);

        // 获取Url
        String url = IntentParams.getString("url", getIntent());

        // 如果Url是编码过的，需要解码
        if(url.regionMatches(true, 0, "http%3a%2f%2f", 0, 13)||url.regionMatches(true, 0, "https%3a%2f%2f", 0, 14)) {
            url = URLDecoder.decode(url);
        }

        if (StringUtils.isEmpty(url)) {
            // With no URL there is nothing to show, so the page closes before the scheme list or
            // banner is touched.
            finish();
            return;
        }

        // 上一个页面的原始URL
        urlSource=IntentParams.getString("urlSrc", getIntent());

        // 初始化scheme列表
        String schemeStringList = IntentParams.getString("schemeList", getIntent());
        // Scheme checking stays on when the caller does not pass this extra.
        checkSchemeList = IntentParams.getBoolean("isCheckSchemeList", getIntent(), true);
        if (!StringUtils.isEmpty(schemeStringList)) {
            try {
                SchemeListManager.getInstance().parseSchemeList(schemeStringList);
            } catch (JSONException e) {
                // A malformed scheme list is only logged, and the page still loads.
                e.printStackTrace();
            }
        }

        // 加载反馈Banner
        showFeedbackBanner(url);

        // 加载URL
        loadUrl(url);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // 清空Scheme列表
        SchemeListManager.getInstance().clear();
        // Clearing the singleton SchemeListManager here stops one page's allowed schemes from
        // carrying over into the next page.
        urlSource = null;
    }

    // ===============================================
    //                  Schemes
    // ===============================================

    @Override
    public boolean getIsCheckScheme() {
        return checkSchemeList;
    }

    /**
     * 报告Scheme访问
     */
    @Override
    public void reportScheme(String schemeString) {
        // Scheme跳转
        Intent schemeIntent = new Intent(schemeJumpAction);
        schemeIntent.putExtra("schemeString", schemeString);
        if (!StringUtils.isEmpty(urlSource)) {
            schemeIntent.putExtra("urlSrc",urlSource);
        }
        // The broadcast goes through LocalBroadcastManager, so only receivers in this process see
        // it. The source URL is attached only when one is known.
        LocalBroadcastManager.getInstance(this).sendBroadcast(schemeIntent);
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Always returns false, so this page handles no live events itself.
        return false;
    }

    @Override
    public void onJsEvent(EnterRoomEvent event) {

    }
}
