/*
 * Tests the publish page in three ways: text only, two gallery photos chosen across the page's own
 * panel and the separate picker, and one EXIF-rotated camera photo. Photos is registered as the
 * media store provider and reports two rows for files each test writes under the external storage
 * DCIM folder. The static names array picks those file names and is reset after each test, along
 * with the shared photo selection. Pages are built with paused frames, so layOut forces a measure
 * and layout wherever a test reads child views.
 */
package com.cyvaza.live.flowers.dynamic.activity.publish;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.flowers.photoalbum.activity.FS_MediaBrowser;

import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "publish a text moment": the text typed on the publish page is sent with the send button
 * (moments/publish) and kept by the server as the user's moment; job "publish a moment with pictures": two photos of
 * the phone's gallery, ticked in the picker that the publish page's photo strip opens, go out with the moment;
 * a camera photo that its EXIF says to turn goes out upright.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyvaza.live.flowers.FlowersMainApplication.class)
public class PublishDynamicActivityTest {

    @After
    public void stop() {
        FsDriver.stop();
        // the photos a test ticked stay ticked in the shared selection when its page is left open
        app.photo.loader.SelectionManager.getInstance().clear();
        // names is static, so without this reset one test's file names would carry into the next.
        names = new String[]{"a.jpg", "b.jpg"};
    }

    @Test
    public void publishesATextMoment() throws Exception {
        Store.User me = FsDriver.start().accountFor("13800000077");
        PublishDynamicActivity page = openAs(me);
        ((TextView) page.findViewById(R.id.flowers_dynamic_publish_content_edit)).setText("今天天气真好");
        // Moving the clock lets the text change settle before the send button reads it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.iv_right).performClick();
        // Waits for at least one moment text of mine on the server; the next line then requires
        // exactly the typed text.
        FsDriver.await(() -> !LocalBackend.momentTexts(me).isEmpty());
        assertEquals(Collections.singletonList("今天天气真好"), LocalBackend.momentTexts(me));
    }

    /** The publish page, opened by the logged-in user who lets it read the phone's pictures (its frames paused). */
    private static PublishDynamicActivity openAs(Store.User me) throws Exception {
        FsDriver.logIn(me);
        // Storage read and write are granted before the page is built, so it can load the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowChoreographer.setPaused(true);
        PublishDynamicActivity page = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        // The clock moves 100 ms so the page's first posted work runs before callers touch it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return page;
    }

    /** The phone's media store: two photos (names, written by the test) in the bucket "Camera". */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with the same two rows, whatever the uri, selection or order. Each
         * projected column is filled by its name. A column starting with COUNT(*) is renamed count
         * and given 2, so a count query also sees two photos.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] names = new String[projection.length];
            for (int i = 0; i < projection.length; i++) names[i] = projection[i].startsWith("COUNT(*)") ? "count" : projection[i];
            MatrixCursor c = new MatrixCursor(names);
            for (int n = 1; n <= 2; n++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String p = projection[i];
                    // Row n gets id n, bucket "7" named Camera, the path, name and byte length of
                    // photo(n), JPEG type, duration 0, and 600 for both width and height. Any
                    // other column gets 1. The 600 is reported even when the files are 800x600.
                    row[i] = p.startsWith("COUNT(*)") ? 2
                            : p.equals(MediaStore.MediaColumns._ID) ? n
                            : p.equals(MediaStore.MediaColumns.BUCKET_ID) ? "7"
                            : p.equals(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME) ? "Camera"
                            : p.equals(MediaStore.MediaColumns.DATA) ? photo(n).getPath()
                            : p.equals(MediaStore.MediaColumns.MIME_TYPE) ? "image/jpeg"
                            : p.equals(MediaStore.MediaColumns.DISPLAY_NAME) ? photo(n).getName()
                            : p.equals(MediaStore.MediaColumns.SIZE) ? photo(n).length()
                            : p.equals(MediaStore.MediaColumns.DURATION) ? 0
                            : p.equals(MediaStore.MediaColumns.WIDTH) || p.equals(MediaStore.MediaColumns.HEIGHT) ? 600 : 1;
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The screen as the next frame lays it out (the page's frames are paused). */
    private static void layOut(Activity page) {
        // Measures the decor view at its current size with EXACTLY specs and lays it out at the
        // origin. This gives RecyclerViews their children even though the paused choreographer
        // never ran a frame.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    private static String[] names = {"a.jpg", "b.jpg"};

    private static File photo(int n) {
        // n counts from 1: with the default names, n=1 gives DCIM/a.jpg and n=2 gives DCIM/b.jpg.
        return new File(Environment.getExternalStorageDirectory() + "/DCIM/" + names[n - 1]);
    }

    @Test
    public void publishesTwoPicturesChosenInThePicker() throws Exception {
        for (int n = 1; n <= 2; n++) {
            // The DCIM folder is created before each 600x600 JPEG is written at quality 90.
            photo(n).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo(n))) {
                Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registering Photos under MediaStore's authority routes the page's media queries to it.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        Store.User me = FsDriver.start().accountFor("13800000078");
        PublishDynamicActivity page = openAs(me);
        RecyclerView strip = page.findViewById(R.id.flowers_dynamic_publish_image_recycler);
        // the page's own picture panel: the first photo ticked there goes into the strip
        RecyclerView grid = page.findViewById(R.id.flowers_dynamic_publish_image_media_view).findViewById(R.id.album_recycler_view);
        // Waits for more than two children in the panel's grid, so the child at index 1 exists
        // before it is ticked.
        FsDriver.await(() -> grid.getChildCount() > 2);
        grid.getChildAt(1).findViewById(R.id.check_view).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The paused frames never laid out the strip after the tick, so layOut creates its tiles
        // now.
        layOut(page);
        View add = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            // The tile whose delete icon is not visible is taken as the add tile; with several
            // such tiles, the last one found wins.
            if (strip.getChildAt(i).findViewById(R.id.iv_photo_delete).getVisibility() != View.VISIBLE) add = strip.getChildAt(i);
        }
        // the strip's add tile opens the picker, where the second photo is ticked and 确定(2) confirms both
        add.findViewById(R.id.ratio_img_photo).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        // The picker is built by hand from the intent the add tile recorded.
        FS_MediaBrowser picker = Robolectric.buildActivity(FS_MediaBrowser.class, open).setup().get();
        RecyclerView pickerGrid = picker.findViewById(R.id.fs_photo_browser_ev).findViewById(R.id.album_recycler_view);
        FsDriver.await(() -> {
            layOut(picker);
            return pickerGrid.getChildCount() > 2;
        });
        assertTrue("the picker shows no photos", pickerGrid.getChildCount() > 2);
        // The photo ticked in the page's panel stays ticked in the shared selection, so ticking
        // the child at index 2 here brings the count to two.
        pickerGrid.getChildAt(2).findViewById(R.id.check_view).performClick();
        TextView confirm = picker.findViewById(R.id.fs_photo_browser_confirm_btn);
        assertEquals("确定(2)", confirm.getText().toString());
        confirm.performClick();
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed to the publish page by hand.
        shadowOf(page).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Two photos plus the add tile make 3 adapter items.
        assertEquals("two photos and the add tile", 3, strip.getAdapter().getItemCount());

        page.findViewById(R.id.iv_right).performClick();
        FsDriver.await(() -> !LocalBackend.momentTexts(me).isEmpty());
        // Reads back my moments through the list API and takes index 0 as the one just published;
        // its content must carry two pics.
        JSONObject moment = FsDriver.post(me, "server-center/api-huacong/api/moments/list").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        assertEquals(2, moment.getJSONObject("content").getJSONArray("pics").length());
    }

    @Test
    public void publishesACameraPhotoUpright() throws Exception {
        // a camera's photos: named in capitals, stored landscape (800x600) with EXIF "turn 90°"
        names = new String[]{"IMG_1.JPG", "IMG_2.JPG"};
        for (int n = 1; n <= 2; n++) {
            photo(n).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo(n))) {
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The EXIF tag is added to the JPEG after it is saved, so the pixels stay 800x600
            // while the tag asks for a 90° turn.
            ExifInterface exif = new ExifInterface(photo(n).getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
        }
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        Store store = FsDriver.start();
        Store.User me = store.accountFor("13800000079");
        PublishDynamicActivity page = openAs(me);
        RecyclerView grid = page.findViewById(R.id.flowers_dynamic_publish_image_media_view).findViewById(R.id.album_recycler_view);
        FsDriver.await(() -> grid.getChildCount() > 2);
        grid.getChildAt(1).findViewById(R.id.check_view).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((TextView) page.findViewById(R.id.flowers_dynamic_publish_content_edit)).setText("早安");
        page.findViewById(R.id.iv_right).performClick();
        FsDriver.await(() -> !LocalBackend.momentTexts(me).isEmpty());

        String pic = FsDriver.post(me, "server-center/api-huacong/api/moments/list").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getJSONObject("content").getJSONArray("pics").getJSONObject(0).getString("url");
        // The uploaded bytes are looked up in the store's files map by the last path segment of
        // the pic's URL.
        byte[] kept = store.files.get(pic.substring(pic.lastIndexOf('/') + 1));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills only the width and height, without decoding any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(kept, 0, kept.length, bounds);
        // An upright upload swaps 800x600 to 600x800; uploading the file unturned would decode as
        // 800x600 and fail here.
        assertEquals("stands upright", "600x800", bounds.outWidth + "x" + bounds.outHeight);
    }
}
