/*
 * Each change to the picture store calls checkLatest on the main thread; it reads only the newest
 * picture row, drops it if already reported, too old or not named as a screenshot, and otherwise
 * builds a MediaBean and hands it to the listener. The observer field marks whether watching is
 * on, and lastReportedId keeps the same row from being reported twice.
 */
package syvelio.mage.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import syvelio.mage.media.beans.MediaBean;

/**
 * Watches the phone's picture store between start() and stop() and tells its listener about each
 * screenshot saved meanwhile (a picture whose path or name says "screenshot", added in the last
 * 10 seconds). One per process (getInstance).
 */
public class MediaObserver
{
    public interface OnMediaChangedListener
    {
        void onMediaChanged(MediaBean media);
    }

    private static final long RECENT_SECONDS = 10L;
    private static MediaObserver instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMediaChangedListener listener;
    private ContentObserver observer;
    private long lastReportedId = -1L;

    private MediaObserver(Context context)
    {
        // Keeps the application context when there is one; a null context stays null, and then
        // start and stop do nothing.
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MediaObserver getInstance(Context context)
    {
        // Only the first call's context is kept; contexts passed to later calls are ignored.
        if (instance == null)
        {
            instance = new MediaObserver(context);
        }
        return instance;
    }

    public void setListener(OnMediaChangedListener listener)
    {
        this.listener = listener;
    }

    public void start()
    {
        // A second start while watching registers nothing more.
        if (observer != null || context == null) return;
        // The handler is on the main looper, so onChange, and with it the query in checkLatest,
        // runs on the main thread.
        observer = new ContentObserver(handler)
        {
            @Override
            public void onChange(boolean selfChange, Uri uri)
            {
                checkLatest();
            }
        };
        try
        {
            // The true flag makes changes to any row under the images uri wake the observer, not
            // just the uri itself.
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
        catch (RuntimeException e)
        {
            // Clearing the field on failure lets a later start try to register again.
            observer = null;
        }
    }

    public void stop()
    {
        if (observer == null || context == null) return;
        context.getContentResolver().unregisterContentObserver(observer);
        // lastReportedId is not reset, so after a restart the last reported picture is still
        // skipped.
        observer = null;
    }

    private void checkLatest()
    {
        ContentResolver resolver = context.getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = null;
        try
        {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) return;
            long id = cursor.getLong(0);
            String path = cursor.getString(1);
            String name = cursor.getString(2);
            long added = cursor.getLong(3);
            // One saved picture can cause several change calls; the same newest row is reported
            // once.
            if (id == lastReportedId) return;
            // DATE_ADDED is in seconds, so the clock is brought to seconds: added 1000 with now
            // 1012 gives 12, over 10, and is skipped; now 1010 passes.
            long now = System.currentTimeMillis() / 1000L;
            if (now - added > RECENT_SECONDS) return;
            // Path and name are joined and lower-cased, so "Screenshots/a.png" matches
            // "screenshot"; any one of the three markers is enough.
            String text = ((path == null ? "" : path) + "/" + (name == null ? "" : name)).toLowerCase();
            if (!text.contains("screenshot") && !text.contains("screen_shot") && !text.contains("截屏")) return;
            lastReportedId = id;
            MediaBean bean = new MediaBean();
            bean.setId(id);
            bean.setPath(path);
            bean.setDisplayName(name);
            bean.setMimeType(cursor.getString(4));
            bean.setDateAdded(added);
            bean.setUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)));
            // With no listener the row is still marked as reported.
            if (listener != null) listener.onMediaChanged(bean);
        }
        catch (RuntimeException ignored)
        {
            // no permission to read the pictures: nothing is reported
        }
        finally
        {
            if (cursor != null) cursor.close();
        }
    }
}
