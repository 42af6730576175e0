/*
 * Lets page scripts start native sharing. doShare reads a JSON array with one object per target
 * and turns each into a share platform chosen by its platform field. It passes them all to a new
 * ShareExecutor along with the browser activity. Of the share callbacks, only the missing-client
 * one does anything, and it shows a toast. getAllImages only logs the URLs it is given.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import syvelio.app.share.core.ShareExecutor;
import syvelio.app.share.core.ShareInfo;
import syvelio.app.share.listener.ShareListener;
import syvelio.app.share.platform.MageSharePlatform;
import syvelio.app.share.platform.SharePlatform;
import syvelio.app.share.platform.SharePlatformFactory;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.JsonUtils;

import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYShare extends JSTemplate {


    /**
     * 页面上的所有图片集合
     */
    private String[] images;

    /**
     * 构造函数
     */
    public JYShare(LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);
    }

    /**
     * 获取所有图片
     */
    @JavascriptInterface
    public void getAllImages(String[] images) {
        Logger.info("uu", "网页所有图片 start");
        // A null array from the page throws NullPointerException here.
        for (String imgUrl : images) {
            Log.d("uu", imgUrl);
        }
        Logger.info("uu", "网页所有图片 end");
    }

    @JavascriptInterface
    public void doShare(String json) {

        try {

            // Malformed JSON is caught below and nothing is shared; an empty array hands the
            // executor zero platforms.
            JSONArray array = new JSONArray(json);
            MageSharePlatform platform[] = new MageSharePlatform[array.length()];
            for (int i = 0; i < array.length(); i++) {

                JSONObject tmpObj = array.getJSONObject(i);
                MageSharePlatform tmp = SharePlatformFactory.create(JsonUtils.getString("platform", tmpObj));
                // Stores the entry's full JSON text on the created platform, not only its platform
                // name.
                tmp.shareTag = tmpObj.toString();
                platform[i] = tmp;

            }

            ShareExecutor executor = new ShareExecutor();
            executor.share(browser, new ShareListener() {
                @Override
                public void beforeShare(ShareInfo shareInfo, SharePlatform sharePlatform) {

                }

                @Override
                public void onStart(ShareInfo shareInfo, SharePlatform sharePlatform) {

                }

                @Override
                public void onShareSuccess(ShareInfo shareInfo, SharePlatform sharePlatform) {

                }

                @Override
                public void onShareFailed(ShareInfo shareInfo, SharePlatform sharePlatform, String s) {

                }

                @Override
                public void onSharedCancel(ShareInfo shareInfo, SharePlatform sharePlatform) {

                }

                @Override
                public void onClientNotInstall(ShareInfo shareInfo, SharePlatform sharePlatform) {
                    // Names the missing client by the platform's label.
                    browser.showToast("未安装" + sharePlatform.getLabel() + "！", Toast.LENGTH_SHORT);
                }
            }, platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getJSName() {
        // Registration in LiveWebJSBrowser passes the literal JSShare itself rather than calling
        // this method.
        return "JSShare";
    }
}
