/*
 * Opens CSF_ImageCropper on a small JPEG from the cache directory and confirms the crop once its
 * view has loaded the picture. It then checks what the page hands back: no failure toast, the page
 * finishing, exactly one local ACTION_CROP_COMPLETED broadcast, and a resultPath naming a
 * decodable image. The receiver is registered before the page is built, so the broadcast can't be
 * missed.
 */
package com.cyvaza.courtship.lib.framework.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "crop the picked photo" (CSF_ImageCropper, as the album page opens it with the photo's path): 完成 saves the
 * crop as a JPEG file and tells the album page where it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSFImageCropperTest {

    @Test
    public void confirmedCropIsSavedAndHandedBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<String> cropped = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Collects each broadcast's resultPath, so a second broadcast or a missing extra
                // (null) shows up in the list.
                cropped.add(intent.getStringExtra("resultPath"));
            }
        }, new IntentFilter(CSF_ImageCropper.ACTION_CROP_COMPLETED));

        CSF_ImageCropper page = Robolectric.buildActivity(CSF_ImageCropper.class,
                new Intent(app, CSF_ImageCropper.class).putExtra("path", photo.getPath())).setup().get();
        ImageView crop = page.findViewById(R.id.fs_cropper_view);
        // Confirming before the drawable is set would leave nothing to crop.
        AppDriver.await(() -> crop.getDrawable() != null);
        page.findViewById(R.id.fs_cropper_confirm).performClick();
        AppDriver.await(page::isFinishing);

        // Also passes when no toast was shown at all, since the latest toast text is then null.
        assertNotEquals("裁剪失败", ShadowToast.getTextOfLatestToast());
        assertTrue("the crop page stayed open", page.isFinishing());
        assertEquals(1, cropped.size());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(cropped.get(0))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // decodeStream returns null for a file it can't read as an image, so this proves the saved
        // bytes are a picture.
        assertTrue("no picture was saved", saved != null && saved.getWidth() > 0);
    }
}
