/*
 * Gives the browser helpers that page scripts and commands can drive. These include host checks
 * against the list from getUrlList, url loading and script running posted onto the WebView, and
 * right-side banner items that run a command or a script when tapped. The four banner methods
 * share the inherited bannerListener field: each one removes the previous listener from the
 * presenter and registers a new one, so each call replaces the listener left by the previous one.
 * Loading and scripts are skipped when webView is null, as it is after onDestroy in the base
 * class.
 */
package com.cyvaza.common.live.web.browser;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.common.live.web.banner.BrowserBannerPresenter;

import app.util.StringUtils;
import browser.click.OnItemClickListener;
import browser.command.CommandProcessor;

public abstract class LiveWebAssistForJSBrowser extends LiveWebCommonBrowser {

    /**
     * Read when the text is tapped, not when the listener is built, so the latest script given by
     * showTextBanner or showTextBannerScript is the one that runs.
     */
    private String textBannerScript;

    /**
     * 获取当前Url的Host
     *
     * @return WebView加载的当前Host
     */
    public String getCurrentHost() {
        // Uri.getHost returns null for a url without a host part.
        return Uri.parse(getCurrentUrl()).getHost();
    }

    public void hideBannerExtras() {
        if (bannerPresenter == null) {
            return;
        }
        bannerPresenter.hideFourthImage();
        bannerPresenter.hideThirdImage();
        bannerPresenter.hideSecondText();
    }

    /**
     * 当前Host是否存在于配置的数组中
     */
    public boolean isHostInList() {
        // An empty list matches nothing, so the result is false.
        if (getUrlList().size() > 0) {
            // 下面是校验一下，看看传过来的Url是不是符合条件的
            String currentHost = getCurrentHost();
            if (!StringUtils.isEmpty(currentHost)) {
                for (int i = 0; i < getUrlList().size(); i++) {
                    // Host 等于该域名或是其子域名时，才会走进入下一步的条件
                    String allowed = (String) getUrlList().get(i);
                    // An entry with a leading dot matches subdomains only: .example.com accepts
                    // a.example.com but not example.com. Other entries match the host itself or
                    // any subdomain: example.com accepts example.com and m.example.com but not
                    // badexample.com, because the suffix must start with a dot. Matching is
                    // case-sensitive.
                    if (allowed.startsWith(".") ? currentHost.endsWith(allowed)
                            : (currentHost.equals(allowed) || currentHost.endsWith("." + allowed))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isUrlAllowed() {
        // When isShowTitle is true, the host must be in the list; otherwise every url passes.
        if (isShowTitle()) {
            return isHostInList();
        }
        return true;
    }

    /**
     * 加载网页的Url
     *
     * @param url WebView当前需要加载的Url
     */
    public void loadPageUrl(final String url) {
        if (webView != null) {
            // Posting puts the load on the WebView's message queue, so it runs on the UI thread
            // after work already queued.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(processUrl(url), getRequestHeaders());
                }
            });
        }
    }

    public void setStorageEnabled(boolean enabled) {
        // Does nothing before initCookies in the base class has created the helper.
        if (cookieHelper != null) {
            cookieHelper.getSettings().setStorageEnabled(enabled);
        }
    }

    /**
     * 展示上方图片banner（右侧）
     */
    public void showImageBanner(String imgUrl, final String command, final String cmdParam) {
        if (bannerPresenter != null) {
            // The text goes INVISIBLE before the image is shown in its place.
            bannerPresenter.hideSecondText();
            // IMAGE_FOURTH resolves to the presenter's thirdImage field, the view whose clicks
            // report IMAGE_FOURTH, so the listener below matches it.
            final ImageView fourthImage = bannerPresenter.getImageView(BrowserBannerPresenter.IMAGE_FOURTH);
            fourthImage.setVisibility(View.VISIBLE);
            Glide
                    .with(this)
                    .load(imgUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide apply its own failure handling to the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            fourthImage.setImageDrawable(resource);
                            // The drawable is set here, and returning true tells Glide the result
                            // is handled, so Glide does not set it again.
                            return true;
                        }
                    })
                    .into(fourthImage);
            // Drops any listener left by an earlier banner call; a null or absent one leaves the
            // presenter's list unchanged.
            bannerPresenter.removeListener(bannerListener);
            bannerListener = null;
            if (bannerListener == null) {
                bannerListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(View clickView, int element) {
                        if (element == BrowserBannerPresenter.IMAGE_FOURTH) {
                            // The command and its parameter are captured from this call.
                            CommandProcessor.sendActivityCommand(LiveWebAssistForJSBrowser.this, command, cmdParam);
                        }
                    }
                };
                bannerPresenter.addListener(bannerListener);
            }
        }
    }

    /**
     * 展示上方文字banner（右侧）
     *
     * @param text   文字内容
     * @param script 对应js方法
     */
    public void showTextBanner(final String text, final String script) {
        if (bannerPresenter != null) {
            bannerPresenter.hideFourthImage();
            bannerPresenter.setSecondText(text);
            textBannerScript = script;
            bannerPresenter.removeListener(bannerListener);
            bannerListener = null;
            if (bannerListener == null) {
                bannerListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(View clickView, int element) {
                        if (element == BrowserBannerPresenter.TEXT_SECOND) {
                            runJavascript("javascript:" + textBannerScript);
                        }
                    }
                };
                bannerPresenter.addListener(bannerListener);
            }
        }
    }

    /**
     * 展示上方文字banner（右侧）
     *  @param text      文字内容
     * @param cmd 要执行的command
     * @param cmdParam command的参数
     */
    public void showTextBannerAction(final String text, final String cmd, final String cmdParam) {
        // Like showTextBanner, but a tap sends a command instead of running a script.
        if (bannerPresenter != null) {
            bannerPresenter.hideFourthImage();
            bannerPresenter.setSecondText(text);
            bannerPresenter.removeListener(bannerListener);
            bannerListener = null;
            if (bannerListener == null) {
                bannerListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int element) {
                        if (element == BrowserBannerPresenter.TEXT_SECOND) {
                            CommandProcessor.sendActivityCommand(LiveWebAssistForJSBrowser.this, cmd, cmdParam);
                        }
                    }
                };
                bannerPresenter.addListener(bannerListener);
            }
        }
    }

    /**
     * 展示上方文字banner（右侧）
     *  @param text      文字内容
     * @param script 要执行的js方法
     */
    public void showTextBannerScript(final String text, final String script) {
        // Behaves the same as showTextBanner.
        if (bannerPresenter != null) {
            bannerPresenter.hideFourthImage();
            bannerPresenter.setSecondText(text);
            textBannerScript = script;
            bannerPresenter.removeListener(bannerListener);
            bannerListener = null;
            if (bannerListener == null) {
                bannerListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(View clickView, int element) {
                        if (element == BrowserBannerPresenter.TEXT_SECOND) {
                            runJavascript("javascript:" + textBannerScript);
                        }
                    }
                };
                bannerPresenter.addListener(bannerListener);
            }
        }
    }

    /**
     * 执行H5的Javascript语句
     *
     * @param script 运行的脚本语句
     */
    public void runJavascript(final String script) {
        // Callers add the javascript: prefix themselves. The string is loaded as a url with the
        // request headers and posted like loadPageUrl.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script, getRequestHeaders());
                }
            });
        }
    }
}
