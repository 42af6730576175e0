/*
 * Lets page JavaScript start a share to one or more platforms, and logs the image URLs a page
 * reports. doShare reads a JSON array and turns each element's "platform" string into a
 * LiveSharePlatform. It stores that element's full JSON text in the platform's tag, then gives the
 * whole array to a new UmengDispatcher together with a listener. The listener acts only when the
 * target client is not installed. Malformed input stops the method before anything is dispatched,
 * and the exception is only printed.
 */
package com.cyvaza.common.live.web.browser.javascript;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import app.core.log.Logger2;
import app.util.JsonUtils;
import live.share.callback.ShareResultListener;
import app.share.dispatch.UmengDispatcher;
import app.share.dispatch.ShareDispatcher;
import live.share.platform.SharePlatformUtil;
import live.share.platform.ShareTarget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页分享功能
 */
public class JYShare extends JSTemplate {

    private String[] images;
    public JYShare(LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);
    }

    @Override
    public String getJSName() {
        return "JSShare";
    }

    @JavascriptInterface
    public void doShare(final String jsonArr){
        try {
            JSONArray jsonArray = new JSONArray(jsonArr);
            // The array has one slot per JSON element, so index i always matches element i. An
            // empty JSON array gives a zero-length array, and the dispatcher is still called.
            LiveSharePlatform[]Platforms=new LiveSharePlatform[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String platform = JsonUtils.getString("platform",jsonObject);
                LiveSharePlatform livePlatform = SharePlatformUtil.parsePlatform(platform);
                // The tag holds the element's whole JSON text, not just the platform name, so any
                // other keys of that element travel with the platform object.
                livePlatform.tag= jsonObject.toString();
                Platforms[i]= livePlatform;
            }
            UmengDispatcher task = new UmengDispatcher();
            // Start, success, failure and cancel callbacks are empty, so the page receives no
            // result for the share.
            task.shareToPlatforms(browser, new ShareResultListener() {
                @Override
                public void onStart(ShareDispatcher shareDispatcher, ShareTarget shareTarget) {

                }

                @Override
                public void beforeShare(ShareDispatcher shareDispatcher, ShareTarget shareTarget) {

                }

                @Override
                public void onShareSuccess(ShareDispatcher shareDispatcher, ShareTarget shareTarget) {

                }

                @Override
                public void onShareFailed(ShareDispatcher shareDispatcher, ShareTarget shareTarget, String s) {

                }

                @Override
                public void onSharedCancel(ShareDispatcher shareDispatcher, ShareTarget shareTarget) {

                }

                @Override
                public void onClientNotInstall(ShareDispatcher shareDispatcher, ShareTarget shareTarget) {

                    // Builds the toast text from the target's name, for example "未安装" + name +
                    // "！".
                    browser.showToast("未安装"+shareTarget.getName()+"！",Toast.LENGTH_SHORT);

                }
            },Platforms);
        } catch (JSONException e) {
            // If any element is not a JSON object, or the array text cannot be parsed, the
            // exception ends the method before shareToPlatforms runs, so earlier valid elements
            // are not shared either.
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void getAllImages(String[] imgUrls){
        Logger2.info("uu","网页所有图片 start");
        for (String imgUrl : imgUrls) {
            Log.d("uu",imgUrl);
        }
        Logger2.info("uu","网页所有图片 end");
    }


}
