package com.cyvaza.courtship.lib.framework.template.activity;

import android.content.Intent;

import com.cyvaza.courtship.lib.framework.widget.webview.BaseCache;
import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;

import com.cyvaza.courtship.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "CSF web page with JYImage": the page asks JYImage.chooseImage, the user picks a picture from the albums and
 * the page hears onChooseImageEnd with its path; JYImage.commonUploadImageWithSrc uploads it to the LIVE-API address
 * the page names, and to no other server.
 */
@RunWith(RobolectricTestRunner.class)
public class CSFWebViewActivityTest extends LiveTestBase {

    @Test
    public void uploadsAChosenPictureOnlyToTheLiveApi() throws Exception {
        logIn(user("13800000072", "Lin", 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSFWebViewActivity.class)
                .putExtra("url", "http://apph5.example/setup/profile.html");
        CSFWebViewActivity page = Robolectric.buildActivity(CSFWebViewActivity.class, intent).setup().get();
        BaseCache bridge = (BaseCache) shadowOf(page.getWebView()).getJavascriptInterface("JYImage");

        bridge.chooseImage();
        ShadowLooper.idleMainLooper();
        File picture = AppDriver.pickFromAlbum(page);

        bridge.commonUploadImageWithSrc(HttpRequest.resolve("setup/uploadImg"), picture.getAbsolutePath(), false, "");
        waitFor("upload not reported", () -> String.valueOf(shadowOf(page.getWebView()).getLastLoadedUrl())
                .startsWith("javascript:onImageCommonUploaded("));

        assertEquals("the picture and the session went to the page's server", 0, AppDriver.requestsToAPageServer(
                address -> bridge.commonUploadImageWithSrc(address, picture.getAbsolutePath(), false, "")));
    }
}
