package syvelio.mage.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.core.media.loader.AlbumLoadListener;
import app.media.query.MediaCursorParser;
import app.media.query.MediaLoaderFactory;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.options.MediaAlbumOptions;

/**
 * Loads the albums chosen by the options on a background thread and hands them to the listener on
 * the main thread (onLoadStart first). After cancel() the listener hears nothing more.
 */
public class MediaAlbumLoader
{
    private final Context context;

    private final MediaAlbumOptions options;

    private final AlbumLoadListener listener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean canceled = false;

    public MediaAlbumLoader(@NonNull Context context, @NonNull MediaAlbumOptions options, @NonNull AlbumLoadListener listener)
    {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        this.listener = listener;
    }

    public void start()
    {
        canceled = false;
        listener.onLoadStart();
        // A CursorLoader makes a Handler: it is built here, on the calling (main) thread, and only queried on the worker.
        final androidx.loader.content.CursorLoader query = MediaLoaderFactory.createAlbumLoader(context, options);
        Thread worker = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ArrayList<MediaAlbum> albums = new ArrayList<>();
                Cursor cursor = null;
                try
                {
                    cursor = query.loadInBackground();
                    if (cursor != null)
                        albums.addAll(MediaCursorParser.parseAlbums(cursor));
                }
                catch (RuntimeException e)
                {
                    // No media store or no permission: no albums.
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!canceled)
                            listener.onLoaded(albums);
                    }
                });
            }
        }, "MediaAlbumLoader");
        worker.start();
    }

    public void cancel()
    {
        canceled = true;
    }

    public boolean isCanceled()
    {
        return canceled;
    }
}
