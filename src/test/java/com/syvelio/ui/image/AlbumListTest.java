/*
 * Tests the image picker's album flow against a fake MediaStore under Robolectric. Photos is
 * registered as the MediaStore provider and answers every query with the same two rows in one
 * bucket. Each step builds the next activity from the intent the previous one started, and polls
 * the main looper until lists or images load. Picked items land in a list that the callback fills,
 * which the assertions read. The second test starts the cropper directly and makes its save fail
 * by putting a folder where the crop file goes.
 */
package com.syvelio.ui.image;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.media.listener.ScanCallback;
import app.picker.model.SelectedItem;
import app.picker.ui.ImagePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "pick one image from the album" (image picker library): the album list shows the device's albums, an album
 * shows its photos, and tapping a photo hands its path to the picker's callback; with cropping on, the tap opens the
 * cropper, whose saved crop reaches the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {

    /** The device's MediaStore: two photos in the bucket "Camera" (a.jpg is written by the test). */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection, arguments and sort order, so every query sees both rows whatever
         * it asks for.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            String dcim = Environment.getExternalStorageDirectory() + "/DCIM/";
            // Row fields are bucket id, bucket name, path, then a value used for any other column;
            // b.png is never written to disk.
            String[][] rows = {{"7", "Camera", dcim + "a.jpg", "1"}, {"7", "Camera", dcim + "b.png", "2"}};
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                // Each requested column gets its matching field, and any column outside the first
                // three gets row[3], so projections of any length are filled.
                for (int i = 0; i < projection.length; i++)
                    values[i] = projection[i].equals(MediaStore.Images.Media.BUCKET_ID) ? row[0]
                            : projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[1]
                            : projection[i].equals(MediaStore.Images.Media.DATA) ? row[2] : row[3];
                c.addRow(values);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Polls up to 100 times at 20 ms, about two seconds, idling the main looper so posted results
     * land; on timeout it returns quietly and the next assertion reports the failure.
     */
    private static void waitFor(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Same polling as the list variant, waiting until the image view has a drawable.
     */
    private static void waitFor(ImageView image) throws InterruptedException {
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void tappedPhotoReachesThePickerCallback() throws Exception {
        // Registering under MediaStore's authority routes the picker's media queries to Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The callback appends each item's title, which the assertions expect to be a file path.
        final ArrayList<String> picked = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onItemsSelected(ArrayList<SelectedItem> items) {
                for (SelectedItem item : items) picked.add(item.getTitle());
            }
        };
        // With a maximum of one, a single tap delivers the pick without a confirm step.
        ImagePicker.create().setMaxCount(1).openAlbumWithCallback(host, callback);

        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AlbumList.class.getName(), open.getComponent().getClassName());
        AlbumList albums = Robolectric.buildActivity(AlbumList.class, open).setup().get();
        RecyclerView albumRows = albums.findViewById(com.syvelio.ui.R.id.ui_content_list);
        waitFor(albumRows);
        // Both fake rows share bucket id "7", so they collapse into one album.
        assertEquals("one album (one bucket)", 1, albumRows.getChildCount());
        albumRows.getChildAt(0).performClick();

        Intent album = shadowOf(albums).getNextStartedActivity();
        assertNotNull("the album row opened nothing", album);
        // The string bucket id "7" arrives as the int extra 7.
        assertEquals(7, album.getIntExtra("albumId", -1));
        AlbumPhotos photos = Robolectric.buildActivity(AlbumPhotos.class, album).setup().get();
        RecyclerView grid = photos.findViewById(com.syvelio.ui.R.id.ui_content_grid);
        waitFor(grid);
        // Counts adapter items rather than children, so it does not depend on how many rows were
        // laid out.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(com.syvelio.ui.R.id.image_view).performClick();

        // Asserted straight after the click with no wait, so the pick reaches the callback within
        // the click.
        assertEquals(1, picked.size());
        assertTrue(picked.get(0), picked.get(0).endsWith("/DCIM/a.jpg"));

        // With a crop ratio the same tap opens ImageCropper; saving hands back a square crop of a.jpg.
        File photo = new File(picked.get(0));
        // The provider only supplied the path, so the test writes a real 40x30 JPEG there for the
        // cropper to decode.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String saveDir = Environment.getExternalStorageDirectory() + "/crops";
        ImagePicker.create().setSaveDir(saveDir).setCropRatio(ImagePicker.RATIO_SQUARE).openAlbumWithCallback(host, callback);
        // Reuses the album intent from before; the picker's new crop ratio makes the same tap open
        // the cropper.
        photos = Robolectric.buildActivity(AlbumPhotos.class, album).setup().get();
        grid = photos.findViewById(com.syvelio.ui.R.id.ui_content_grid);
        waitFor(grid);
        grid.getChildAt(0).findViewById(com.syvelio.ui.R.id.image_view).performClick();
        Intent crop = shadowOf(photos).getNextStartedActivity();
        assertEquals(ImageCropper.class.getName(), crop.getComponent().getClassName());
        ImageCropper cropper = Robolectric.buildActivity(ImageCropper.class, crop).setup().get();
        // Saving before the image loads would have nothing to crop.
        waitFor((ImageView) cropper.findViewById(com.syvelio.ui.R.id.cropper));
        shadowOf(cropper).clickMenuItem(com.syvelio.ui.R.id.save_crop);
        // The crop is written in the background, so the test polls until a second pick arrives,
        // about two seconds at most.
        for (int i = 0; i < 100 && picked.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The crop is named with "crop_" before the source file's name, inside the save directory.
        assertEquals(saveDir + "/crop_a.jpg", picked.get(1));
        Bitmap cropped = BitmapFactory.decodeFile(picked.get(1));
        // The square ratio gives equal sides; the 40x30 source needs trimming to get there.
        assertEquals(cropped.getHeight(), cropped.getWidth());
        assertTrue(cropper.isFinishing());
    }

    @Test
    public void failedCropReachesNoCallback() throws Exception {
        // The crop can't be written (a folder holds its file name), so saving it fails.
        String saveDir = Environment.getExternalStorageDirectory() + "/crops";
        // A directory at the crop file's path makes writing the crop fail.
        new File(saveDir, "crop_c.jpg").mkdirs();
        File photo = new File(Environment.getExternalStorageDirectory() + "/DCIM/c.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final ArrayList<String> picked = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.create().setSaveDir(saveDir)
                .setCropRatio(ImagePicker.RATIO_SQUARE).openAlbumWithCallback(host, new ScanCallback() {
                    @Override
                    public void onItemsSelected(ArrayList<SelectedItem> items) {
                        for (SelectedItem item : items) picked.add(item.getTitle());
                    }
                });
        // Starts the cropper directly with the photo's path extra, skipping the album screens.
        ImageCropper cropper = Robolectric.buildActivity(ImageCropper.class,
                new Intent(host, ImageCropper.class).putExtra("path", photo.getPath())).setup().get();
        waitFor((ImageView) cropper.findViewById(com.syvelio.ui.R.id.cropper));
        shadowOf(cropper).clickMenuItem(com.syvelio.ui.R.id.save_crop);
        // Waits a fixed second, since there is no event to wait for when the callback must stay
        // silent.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("a failed crop is no picked image", 0, picked.size());
        // A failed save leaves the cropper open.
        assertFalse(cropper.isFinishing());
    }
}
