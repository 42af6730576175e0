/*
 * Checks the album picker path from the FS pages. A JPEG is written under external storage, and
 * the Photos provider reports it as the one row of bucket Camera. GalleryOptions opens the album
 * page from FsDriver.Host, and the test builds that activity from the recorded intent. It taps the
 * Camera album and then the first photo, and waits for the listener to receive the photo's path.
 * photo() gives the single file location shared by the writer, the provider and the final check,
 * and waitFor is the polling used on both lists.
 */
package com.cyvaza.live.flowers.framework.gallery.activities;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.gallery.picker.GalleryOptions;
import app.imagecache.capture.PhotoPickListener;
import app.imagecache.model.GalleryPhoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "pick a photo from the phone's albums" on the FS pages: GalleryOptions opens FlowersAlbums (route
 * albums_2480001), which lists the albums; an album shows its photos, and a tap on a photo hands its path back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class FlowersAlbumsTest {

    /** The phone's media store: one photo (a.jpg, written by the test) in the bucket "Camera". */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets one row shaped by the requested projection. Selection, arguments and
         * sort order are ignored, so the album query and the photo query both see the same single
         * photo.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] names = new String[projection.length];
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String p = projection[i];
                // A column that starts with COUNT(*) is named count and set to 1, so a grouped
                // query reports one photo. For example, a projection of BUCKET_ID and a COUNT(*)
                // column gives the names {bucket_id, count} and the row {"7", 1}.
                names[i] = p.startsWith("COUNT(*)") ? "count" : p;
                // Columns not listed here get 1, so every requested column has a value. SIZE is
                // read from the file on disk at query time, so it matches the bytes the test
                // wrote.
                row[i] = p.startsWith("COUNT(*)") ? 1
                        : p.equals(MediaStore.Files.FileColumns.BUCKET_ID) ? "7"
                        : p.equals(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME) ? "Camera"
                        : p.equals(MediaStore.Files.FileColumns.DATA) ? photo().getPath()
                        : p.equals(MediaStore.Files.FileColumns.MIME_TYPE) ? "image/jpeg"
                        : p.equals(MediaStore.Files.FileColumns.DISPLAY_NAME) ? "a.jpg"
                        : p.equals(MediaStore.Files.FileColumns.SIZE) ? photo().length() : 1;
            }
            MatrixCursor c = new MatrixCursor(names);
            c.addRow(row);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The path is rebuilt on each call from the external storage directory, so every caller gets
     * the same location.
     */
    private static File photo() {
        return new File(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg");
    }

    /**
     * Polls up to 100 times, sleeping 20 ms before each idle, until the list has laid out at least
     * one child. On timeout it returns without failing, so a list that is still empty makes the
     * following getChildAt return null.
     */
    private static void waitFor(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pickedPhotoPathReachesTheCaller() throws Exception {
        // The DCIM folder is created first because FileOutputStream does not create parent
        // folders. The 40x30 bitmap is compressed as JPEG only so that the path names a real image
        // file.
        photo().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registering Photos under MediaStore.AUTHORITY sends the picker's media queries to it.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // Both storage permissions are granted before the picker opens, so any permission check it
        // makes finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FsDriver.Host host = Robolectric.buildActivity(FsDriver.Host.class).setup().get();
        final ArrayList<String> picked = new ArrayList<>();
        // as PublishMediaManager sets it up: one photo, no crop, no camera
        GalleryOptions.create().setUseCache(false).setUseNewResult(true).setNeedCrop(false)
                .setCameraEnabled(false).setMaxCount(1)
                .openAlbumWithListener(host, new PhotoPickListener() {
                    @Override
                    public void onPhotosSelected(ArrayList<GalleryPhoto> photos) {
                        for (GalleryPhoto p : photos) picked.add(p.getPath());
                    }
                });

        // Under Robolectric, starting an activity only records the intent. The test takes the
        // intent back, checks that it resolves to FlowersAlbums, and builds that activity with it.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FlowersAlbums.class.getName(), open.getComponent().getClassName());
        FlowersAlbums albums = Robolectric.buildActivity(FlowersAlbums.class, open).setup().get();
        RecyclerView albumRows = albums.findViewById(R.id.yh_aaa_gallery_albums_list).findViewById(R.id.location_recycler_view);
        waitFor(albumRows);
        // Two rows are expected: all photos, then Camera. The next line opens index 1, the Camera
        // bucket.
        assertEquals("all photos + Camera", 2, albumRows.getAdapter().getItemCount());
        albumRows.getChildAt(1).findViewById(R.id.content).performClick();

        RecyclerView grid = albums.findViewById(R.id.yh_aaa_gallery_media_elements).findViewById(R.id.element_recycler_view);
        waitFor(grid);
        // The Camera bucket holds only a.jpg, so the grid's first child is that photo.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        // The listener can run after a posted step, so idling continues until a path arrives or
        // 100 passes run out.
        for (int i = 0; i < 100 && picked.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, picked.size());
        assertEquals(photo().getPath(), picked.get(0));
    }
}
