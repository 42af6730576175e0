/*
 * A concrete browser screen. After the superclass setup, it applies the settings' status bar
 * colour and then a fixed theme colour, and loads the url passed in the intent.
 */
package com.cyvaza.common.live.web.browser;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.jump.IntentExtras;
import app.util.StringUtils;

import org.json.JSONObject;

/**
 * 公共的网页容器类
 */
public class LiveCommonBrowser extends LiveWebJSBrowser {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBrowserStyle();
        // Runs after initBrowserStyle, so this colour replaces the one from the settings.
        setThemeColor(Color.parseColor("#141625"));
        // 网页链接由外部传入，为空时直接关闭页面
        String url = IntentExtras.getString("url", getIntent());
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        handleHelpUrl(url);
        // 加载URL
        loadPageUrl(url);
    }

    @Override
    public void onJsonData(JSONObject json) {
    }
}
