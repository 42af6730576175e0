/*
 * Runs the picture bridge the browser registers as JYImage. A logged-in user opens the page,
 * chooseImage shows a list panel, the second item is picked, and AppDriver.pickFromAlbum returns
 * the picture file whose path the page is told. The upload calls then answer by loading a
 * javascript: url into the web view, which uploadReported polls for. The second test also counts,
 * through AppDriver, the requests that reach a page server when the upload is given another
 * address, and expects none.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cyvaza.live.sdk.LiveTestBase;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveCommonBrowser;

import com.cyvaza.courtship.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "JS JYImage" (CS H5 pages): the page asks JYImage.chooseImage, the user picks "图库" in the panel and a
 * picture from the albums; the page hears onChooseImageEnd with its path, uploads it with JYImage.uploadImage
 * and hears onImageUploaded with the URL the server keeps it under. With JYImage.commonUploadImageWithSrc the page
 * names the upload's address; the picture goes there only on the LIVE-API.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveImageJSTest extends LiveTestBase {

    @Test
    public void choosesAPictureFromTheAlbumsAndUploadsIt() throws Exception {
        LiveCommonBrowser page = openPage();
        LiveImageJS bridge = (LiveImageJS) shadowOf(page.getWebView()).getJavascriptInterface("JYImage");
        File picture = choosePicture(page, bridge);

        bridge.uploadImage(picture.getAbsolutePath(), false);
        uploadReported(page, "javascript:onImageUploaded('http");
    }

    @Test
    public void uploadsAChosenPictureOnlyToTheLiveApi() throws Exception {
        LiveCommonBrowser page = openPage();
        LiveImageJS bridge = (LiveImageJS) shadowOf(page.getWebView()).getJavascriptInterface("JYImage");
        File picture = choosePicture(page, bridge);

        // HttpRequest.resolve gives the live API's address for the upload path, the address this
        // upload is expected to reach.
        bridge.commonUploadImageWithSrc(HttpRequest.resolve("setup/uploadImg"), picture.getAbsolutePath(), false, "");
        uploadReported(page, "javascript:onImageCommonUploaded(");

        // requestsToAPageServer runs the upload against the address it passes in, and the number
        // of requests reaching that server must be zero.
        assertEquals("the picture and the session went to the page's server", 0, AppDriver.requestsToAPageServer(
                address -> bridge.commonUploadImageWithSrc(address, picture.getAbsolutePath(), false, "")));
    }

    private LiveCommonBrowser openPage() throws Exception {
        // userStatus is set to 2 as user() in LiveTestBase does, but without a nickname or sex.
        Store.User user = LocalBackend.store().accountFor("13800000071");
        user.userStatus = 2;
        logIn(user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommonBrowser.class)
                .putExtra("url", "http://apph5.example/setup/profile.html");
        return Robolectric.buildActivity(LiveCommonBrowser.class, intent).setup().get();
    }

    /** The page asks for a picture, the user picks one from the albums; the page hears its path. */
    private static File choosePicture(LiveCommonBrowser page, LiveImageJS bridge) throws Exception {
        bridge.chooseImage();
        ShadowLooper.idleMainLooper();
        AbsListView choices = listIn(page.getWindow().getDecorView());
        assertNotNull("no camera/gallery panel", choices);
        // Position 1, the second row, is the choice relied on to reach the albums before
        // pickFromAlbum runs.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();

        File picture = AppDriver.pickFromAlbum(page);
        // The page hears the path through a javascript: url loaded into the web view, so the last
        // loaded url is the evidence that it was told.
        assertEquals("javascript:onChooseImageEnd('" + picture.getAbsolutePath() + "')",
                shadowOf(page.getWebView()).getLastLoadedUrl());
        return picture;
    }

    private static void uploadReported(LiveCommonBrowser page, String prefix) throws InterruptedException {
        String last = "";
        // Polls at most 300 times with 10 ms sleeps, about three seconds. It idles the main looper
        // on each turn so that the upload's answer, which may come from another thread, can be
        // posted and loaded.
        for (int i = 0; i < 300 && !last.startsWith(prefix); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            // String.valueOf turns a null last url into "null", so startsWith never throws while
            // nothing has loaded yet.
            last = String.valueOf(shadowOf(page.getWebView()).getLastLoadedUrl());
        }
        assertTrue("upload not reported: " + last, last.startsWith(prefix));
    }

    private static AbsListView listIn(View view) {
        // Only a shown list counts, so a hidden list elsewhere in the window is skipped.
        if (view instanceof AbsListView && view.isShown()) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
