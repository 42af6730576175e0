package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import com.cyvaza.live.sdk.base.ui.framework.activity.BaseActivity;
import com.cyvaza.live.sdk.base.ui.livewebview.callback.LiveWebViewCallback;
import com.cyvaza.live.sdk.base.ui.widget.banner.BannerHost;

/**
 * WebView兼容层
 */
public abstract class LiveWebBrowserCompat extends BaseActivity implements LiveWebViewCallback, BannerHost {
}
