/*
 * Checks the invitation page against the local backend. One account invites, a second is stored as
 * invited by it, and the page is opened through the app's tabs. The test decodes the drawn QR
 * image with ZXing and compares its text with the link built from the backend address and the
 * inviter's code. It then opens the save panel, saves, and waits for the invited user in the list.
 * NATIVE graphics mode makes the bitmap hold real drawn pixels to decode.
 */
package com.cyvaza.courtship.user.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.user.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "invite friends" (我的 → 邀请好友, MyInvitationActivity): the QR code page draws the code of my invitation link
 * (/hnlive/user/invitationInfo), the save panel offers 保存图片 and 取消, and the list of the users who registered
 * with my invitation (/hnlive/user/invitationList) shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInvitationActivityTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void drawsTheInvitationCodeAndListsTheInvitedUsers() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = AppDriver.user(store, "13800000101", "Mia", 2);
        Store.User lily = store.accountFor("13800000102");
        // Setting invitedBy to my uid is what makes Lily one of my invited users; invitedAt holds
        // the current time as the moment of invitation.
        lily.profile.put("nickname", "Lily").put("invitedBy", me.uid).put("invitedAt", System.currentTimeMillis());

        AppDriver app = AppDriver.launchAs(me).tap("我的").tap("邀请好友");
        assertTrue(app.front() instanceof MyInvitationActivity);
        ImageView qr = app.front().findViewById(R.id.iv_my_invitation_qr_code);
        // The image is set only after the invitation info answers, so the test waits until it is a
        // BitmapDrawable before reading its bitmap.
        AppDriver.await(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride of the bitmap width, the ARGB layout
        // that RGBLuminanceSource reads.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white; decode throws
        // NotFoundException when no code is found, which fails the test.
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(LocalBackend.baseUrl() + "/cs/invite?code=" + me.profile.optString("invitationCode"), read);

        app.tap("保存二维码");
        // Both entries of the save panel must be on screen before one of them is tapped.
        assertTrue(app.screenText(), app.screenText().contains(": 保存图片\n") && app.screenText().contains(": 取消\n"));
        // the code is saved to the pictures (its stream closes under Java 17: surefire opens java.io)
        app.tap("保存图片");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The list comes from its own request, so the test waits until Lily's line appears.
        AppDriver.await(() -> app.screenText().contains(": Lily\n"));
        assertTrue("invited user not listed", app.screenText().contains(": Lily\n"));
    }
}
