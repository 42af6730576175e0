/*
 * Adds an animation overlay to the browser; playAnimation does nothing until onCreate has built
 * the overlay.
 */
package com.cyvaza.common.live.web.browser;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.webview.ui.SvgaOverlay;

/**
 * 能播放动画的网页Browser
 */
public abstract class LiveWebAnimBrowser extends LiveWebActionBrowser {

    // 动画播放帮助类
    private SvgaOverlay animHelper;

    public void playAnimation(String url) {
        if (animHelper == null) {
            return;
        }
        animHelper.playUrl(url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs first so that the content view holding the animation layer exists when findViewById
        // searches it.
        super.onCreate(savedInstanceState);
        // UI初始化：动画
        animHelper = new SvgaOverlay(this, (FrameLayout) findViewById(R.id.jy_common_browsersdk_layer_animations));
    }
}
