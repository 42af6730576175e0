/*
 * Sends a photo to the square through the album pages. It writes one JPEG into external storage
 * and registers FlowersAlbumsTest.Photos under MediaStore.AUTHORITY so the album page's queries
 * find it. It then signs the woman in and opens SquareChatActivity for group "square". The album
 * tool must start CSFAlbums; the test builds that activity from the captured intent, picks the
 * Camera album and its only photo, and waits until the backend holds a square message from her.
 */
package com.cyvaza.courtship.lib.framework.gallery;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.courtship.R;
import com.cyvaza.courtship.im.activity.group.SquareChatActivity;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.live.flowers.framework.gallery.activities.FlowersAlbumsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.LocalBackend;
import backend.Store;
import syvelio.chat.panel.tools.item.ToolItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "send a photo to the square": the square chat's album tool (GalleryBuilder.openAlbum) opens the CS album page
 * CSFAlbums, which lists the phone's albums; an album shows its photos, and a tap on one (single mode) hands it back
 * to the square chat, which sends it to the square on the local backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CSFAlbumsTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void tappedPhotoIsSentToTheSquare() throws Exception {
        // the phone's media store: one photo (DCIM/a.jpg) in the bucket "Camera"
        File photo = new File(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 bitmap compressed as JPEG at quality 90 is enough to be a decodable photo in
            // the bucket.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(FlowersAlbumsTest.Photos.class, MediaStore.AUTHORITY);
        // The album page reads the phone's storage, so both storage permissions are granted before
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User lily = AppDriver.user(store, "13800000096", "Lily", 2);
        AppDriver.signIn(lily, "f");

        // groupId "square" must match the group that sentBy looks for, or the sent photo is never
        // found.
        Intent intent = new Intent().putExtra("nickname", "广场").putExtra("roomUid", "square-room").putExtra("groupId", "square");
        SquareChatActivity square = Robolectric.buildActivity(SquareChatActivity.class, intent).setup().get();
        square.onToolItemClick(new ToolItem(1, "相册"));
        // Robolectric doesn't launch the next activity, so the test reads the started intent and
        // builds CSFAlbums from it below.
        Intent open = shadowOf(square).getNextStartedActivity();
        assertEquals(CSFAlbums.class.getName(), open.getComponent().getClassName());

        CSFAlbums albums = Robolectric.buildActivity(CSFAlbums.class, open).setup().get();
        RecyclerView albumRows = albums.findViewById(R.id.media_albums).findViewById(R.id.location_recycler_view);
        AppDriver.await(() -> albumRows.getChildCount() >= 2);
        // Two rows: the all-photos row first, then the Camera bucket holding the one photo;
        // another bucket on the device would raise the count.
        assertEquals("all photos + Camera", 2, albumRows.getAdapter().getItemCount());
        // Row 1 is the Camera album; its content view opens the album's photo grid.
        albumRows.getChildAt(1).findViewById(R.id.content).performClick();
        RecyclerView grid = albums.findViewById(R.id.media_elements).findViewById(R.id.element_recycler_view);
        AppDriver.await(() -> grid.getChildCount() > 0);
        // The grid's first cell is the only photo in the Camera bucket.
        grid.getChildAt(0).findViewById(R.id.image).performClick();

        AppDriver.await(() -> sentBy(store, lily));
        assertTrue("the photo did not reach the square: " + LocalBackend.requests(), sentBy(store, lily));
        assertTrue("the album page stayed open", albums.isFinishing());
    }

    private static boolean sentBy(Store store, Store.User user) {
        // Iterates store.messages while holding the store's monitor; it returns on the first
        // square message from the user, and false when there is none.
        synchronized (store) {
            for (Store.Message m : store.messages) {
                if ("square".equals(m.groupId) && user.uid.equals(m.from)) return true;
            }
        }
        return false;
    }
}
