package com.cyvaza.courtship.lib.framework.template.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cyvaza.courtship.lib.framework.widget.webview.BaseCache;
import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;

import com.cyvaza.courtship.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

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
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(page.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();

        bridge.commonUploadImageWithSrc(HttpRequest.resolve("setup/uploadImg"), picture.getAbsolutePath(), false, "");
        waitFor("upload not reported", () -> String.valueOf(shadowOf(page.getWebView()).getLastLoadedUrl())
                .startsWith("javascript:onImageCommonUploaded("));

        assertEquals("the picture and the session went to the page's server", 0, AppDriver.requestsToAPageServer(
                address -> bridge.commonUploadImageWithSrc(address, picture.getAbsolutePath(), false, "")));
    }
}
