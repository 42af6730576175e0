/*
 * Gives pages and bridge code helpers to run JavaScript and load URLs on the UI thread. Every
 * request carries freshly built headers. The helpers also set the right-hand banner button to
 * jump, to show an image or to run JavaScript; each helper installs a new click listener that
 * replaces the previous one. Scheme checking compares the current URL's host against the shared
 * allowed list.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.live.sdk.base.ui.jump.LiveJumpHelper;
import com.cyvaza.live.sdk.base.ui.widget.banner.BannerClickListener;

/**
 * livesdk专用webView
 *
 */

public abstract class LiveWebAssistForJSBrowser extends LiveWebCommonBrowser {

    /**
     * 执行指定Js
     */
    public void evaluateJs(final String jsString) {
        if (webView != null) {
            // Posting defers the call to the view's message queue, so callers on any thread reach
            // the WebView on the UI thread. The headers are rebuilt for each call.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(jsString, buildHeaders());
                }
            });
        }
    }

    /**
     * 加载
     */
    public void loadUrl(final String thisUrl) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // transformUrl runs when the posted task executes. By default it returns the
                    // URL unchanged.
                    webView.loadUrl(transformUrl(thisUrl), buildHeaders());
                }
            });
        }
    }

    /**
     * 设置刷新开关
     */
    public void setRefreshEnabled(boolean enabled) {
        // Does nothing until the cookie helper has been created.
        if (cookieHelper != null) {
            cookieHelper.getSettings().setCookieRefreshEnabled(enabled);
        }
    }

    /**
     * 显示文本按钮Banner
     *
     * @param title    文本标题
     * @param url      Banner点击后，跳转的目标
     */
    public void showBannerWithJump(String title, final String url, final String urlScope) {
        if (bannerPresenter == null) return;
        bannerPresenter.resetRightText();
        bannerPresenter.setRightText(title);
        // Each call installs a fresh listener that replaces whatever banner handler was set
        // before, so only the most recent banner action responds.
        bannerListener = null;
        if (bannerListener == null) {
            bannerListener = new BannerClickListener() {
                @Override
                public void onBannerClick(View v, int cellID) {
                    // Only cell 6, the right text button set above, triggers the jump. Other cells
                    // are ignored.
                    if (cellID == 6) {
                        LiveJumpHelper.jump(LiveWebAssistForJSBrowser.this, url, urlScope);
                    }
                }
            };
            bannerPresenter.setBannerClickListener(bannerListener);
        }
    }

    /**
     * 显示图片按钮Banner
     *
     * @param image 图片链接
     * @param url   Banner点击后，跳转的目标
     */
    public void showImageBanner(String image, final String url, final String imagePrefix) {
        if (bannerPresenter == null) return;

        bannerPresenter.resetRightImage();
        // Cell 4 holds the right-hand image. It is made visible before loading starts.
        final ImageView imageView = bannerPresenter.getCellImageView(4);
        imageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(image).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imageView.setImageDrawable(resource);
                // Returning true tells Glide the drawable has already been applied here. Returning
                // false on failure lets Glide's normal error handling run.
                return true;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
        bannerListener = null;
        if (bannerListener == null) {
            bannerListener = new BannerClickListener() {
                @Override
                public void onBannerClick(View v, int cellID) {
                    // Only the image cell (4) triggers the jump, and imagePrefix is passed in
                    // place of a scope.
                    if (cellID == 4) {
                        LiveJumpHelper.jump(LiveWebAssistForJSBrowser.this, url, imagePrefix);
                    }
                }
            };
            bannerPresenter.setBannerClickListener(bannerListener);
        }
    }

    /**
     * 显示JS按钮Banner
     *
     * @param title 文本标题
     * @param jsMethod Banner点击后，执行的Js方法
     */
    public void showJsBanner(String title, final String jsMethod) {
        if (bannerPresenter == null) return;
        bannerPresenter.resetRightText();
        bannerPresenter.setRightText(title);

        bannerListener = null;
        if (bannerListener == null) {
            bannerListener = new BannerClickListener() {
                @Override
                public void onBannerClick(View v, int cellID) {
                    if (cellID == 6) {
                        // The method string is prefixed with "javascript:" and run. For example,
                        // "refresh()" becomes "javascript:refresh()".
                        evaluateJs("javascript:" + jsMethod);
                    }
                }
            };
            bannerPresenter.setBannerClickListener(bannerListener);
        }
    }

    /**
     * 显示JS按钮Banner
     */
    public void showJsBanner2(String title, final String jsMethod) {
        // Behaves the same as showJsBanner: right text, a cell 6 click and the given JavaScript.
        if (bannerPresenter == null) return;
        bannerPresenter.resetRightText();
        bannerPresenter.setRightText(title);

        bannerListener = null;
        if (bannerListener == null) {
            bannerListener = new BannerClickListener() {
                @Override
                public void onBannerClick(View v, int cellID) {
                    if (cellID == 6) {
                        evaluateJs("javascript:" + jsMethod);
                    }
                }
            };
            bannerPresenter.setBannerClickListener(bannerListener);
        }
    }

    /**
     * 重置导航栏
     *
     */
    public void resetBanner() {
        if (bannerPresenter == null) return;
        bannerPresenter.resetRightText();
        // Clears the right text, the cells and the right image, so no button from an earlier page
        // stays active.
        bannerPresenter.resetCells();
        bannerPresenter.resetRightImage();
    }

    /**
     * 检测Scheme
     */
    public boolean checkScheme() {
        // When checking is off, every host passes. When it is on, the current host must match the
        // allowed list.
        if (isSchemeCheckEnabled()) {
            return isHostAllowed();
        }
        return true;
    }

    /**
     * 检查当前的Host是否允许跳转
     */
    public boolean isHostAllowed() {
        // An empty list allows nothing, and so does a URL with no host.
        if (getSchemeList().size() > 0) {
            String currentHost = getCurrentHost();
            if (StringUtils.isEmpty(currentHost)) {
                return false;
            }
            for (int i = 0; i < getSchemeList().size(); i++) {
                String allowed = getSchemeList().get(i);
                // An entry starting with a dot matches by suffix only, so ".example.com" accepts
                // "m.example.com". Any other entry matches exactly or as a parent domain:
                // "example.com" accepts "example.com" and "m.example.com" but not
                // "notexample.com".
                if (allowed.startsWith(".") ? currentHost.endsWith(allowed)
                        : (currentHost.equals(allowed) || currentHost.endsWith("." + allowed))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前的Host地址
     */
    protected String getCurrentHost() {
        // The host comes from getUrl(), which in the shown base class returns the stored url field
        // rather than asking the WebView.
        Uri uri = Uri.parse(getUrl());
        return uri.getHost();
    }
}
