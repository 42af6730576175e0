package syvelio.mage.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.core.media.loader.ElementLoadListener;
import app.media.query.MediaCursorParser;
import app.media.query.MediaLoaderFactory;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaElementOptions;

/**
 * Loads the media files of the album chosen by the options on a background thread and hands them to the listener on
 * the main thread (onLoadStart first). After cancel() the listener hears nothing more.
 */
public class MediaElementLoader
{
    private final Context context;

    private final MediaElementOptions options;

    private final ElementLoadListener listener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean canceled = false;

    public MediaElementLoader(@NonNull Context context, @NonNull MediaElementOptions options, @NonNull ElementLoadListener listener)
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
        final androidx.loader.content.CursorLoader query = MediaLoaderFactory.createElementLoader(context, options);
        Thread worker = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ArrayList<MediaElement> elements = new ArrayList<>();
                Cursor cursor = null;
                try
                {
                    cursor = query.loadInBackground();
                    if (cursor != null)
                        elements.addAll(MediaCursorParser.parseElements(options.getAlbum().getBucketId(), cursor));
                }
                catch (RuntimeException e)
                {
                    // No media store or no permission: no files.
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
                            listener.onLoaded(elements);
                    }
                });
            }
        }, "MediaElementLoader");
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
