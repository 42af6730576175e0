/*
 * Binds an advert row whose layout holds a single WebView to a page address inside a fragment:
 * findViews finds and sets up the view, and loadData, which depends on it, loads the bound bean's
 * address.
 */
package com.cyvaza.live.flowers.common.advert.viewholders;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

/**
 * Advert of show type 3: a web page (the parser keeps its web_url in mainTitle).
 */
public class WebViewHolderForFragment extends AdvertViewHolderForFragment<Fragment, AdvertBean> {

    public static final int LAYOUT_ID = R.layout.a_live_holder_web;

    private WebView webView;

    public WebViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps navigations inside this view rather than handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadData() {
        String url = getData().mainTitle;
        // Skipped for a null or empty address, leaving the previous page in place.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }
}
