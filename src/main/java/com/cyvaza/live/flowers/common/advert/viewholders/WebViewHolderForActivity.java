/*
 * Binds an advert row whose layout holds a single WebView to a page address inside an activity:
 * findViews looks the view up once and must run first, since loadData uses webView to load the
 * bound bean's address.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

/**
 * Advert of show type 3: a web page (the parser keeps its web_url in mainTitle).
 */
public class WebViewHolderForActivity extends AdvertViewHolderForActivity<AppCompatActivity, AdvertBean> {

    public static final int LAYOUT_ID = R.layout.a_live_holder_web;

    private WebView webView;

    public WebViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.web_view);
        // With a plain WebViewClient set, links the page follows load inside this view instead of
        // going to an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadData() {
        String url = getData().mainTitle;
        // A null or empty address loads nothing, so the view keeps whatever it last showed.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }
}
