/*
 * Hosts a CSFWebView that loads the intent's "url" extra and lets the web page pick a gallery
 * image. showImageChooser starts the picker. onActivityResult turns the returned Uri into a file
 * path, registers it with the web view and calls the page's onChooseImageEnd through
 * callJavascript, which queues the script on the view's thread. onDestroy destroys and drops the
 * view, so scripts still queued after that are skipped.
 */
package com.cyvaza.courtship.lib.framework.template.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import syvelio.mage.jump.IntentParams;

import com.cyvaza.courtship.lib.framework.widget.webview.CSFWebView;
import com.cyvaza.live.sdk.base.ui.utils.FilePathUtils;

/**
 * 描述:承载CSFWebView的网页界面。打开intent中"url"指定的网页；网页选择本地图片(JYImage.chooseImage)时打开相册，
 * 选中后以onChooseImageEnd(path)告知网页。
 */
public class CSFWebViewActivity extends CSFCommonBaseActivity {

    private static final int REQUEST_CHOOSE_IMAGE = 0x02;

    private CSFWebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new CSFWebView(this);
        webView.setActivity(this);
        setContentView(webView);

        String url = IntentParams.getString("url", getIntent());
        // Without a url the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public CSFWebView getWebView() {
        return webView;
    }

    /**
     * 打开相册选择图片
     */
    public void showImageChooser() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // If no app answers ACTION_PICK, the exception is printed and nothing opens.
        try {
            startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri is ignored, and so is a path that
        // FilePathUtils cannot resolve.
        if (requestCode == REQUEST_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = FilePathUtils.getPath(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                webView.addChosenImage(path);
                // JSONObject.quote turns the path into a quoted JS string literal, so a quote or
                // backslash in the path cannot break the call.
                callJavascript("javascript:onChooseImageEnd(" + org.json.JSONObject.quote(path) + ")");
            }
        }
    }

    /**
     * 在网页中执行一段js（"javascript:..."），可在任意线程调用
     */
    public void callJavascript(final String js) {
        if (webView == null || TextUtils.isEmpty(js)) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because onDestroy may clear the field before the queued runnable
                // runs.
                if (webView != null) {
                    webView.loadUrl(js);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
