/*
 * Runs one picture compression on a new background thread and reports to a CompressListener on the
 * main thread. The builder calls set the source and the listener. start() copies both, calls
 * onStart on the calling thread, and then the worker checks the source, makes a cache subfolder
 * and hands the work to the gallery compressor. The worker posts onSuccess or onError through one
 * shared main-looper Handler, and each start() spawns a thread of its own.
 */
package live.sdk.common.base.web.util.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Compresses one picture off the main thread and answers on it:
 * {@code ImageCompressor.with(context).load(file).setListener(listener).start()}. The work is done
 * by the gallery's compressor (reduced size, upright, JPEG); the result is written to the app's
 * cache folder. A missing or unreadable source ends in onError.
 */
public final class ImageCompressor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private File source;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        // The worker thread keeps this context while it runs, so the application context is used
        // where there is one, and the given context otherwise.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.source = file;
        return this;
    }

    public ImageCompressor setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Both fields are copied into finals before the thread starts, so a later load or
        // setListener call does not change this run.
        final File input = source;
        final CompressListener l = listener;
        if (l != null) {
            l.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (input == null || !input.isFile()) {
                        throw new IOException("no picture at " + input);
                    }
                    File dir = new File(context.getCacheDir(), "compressed");
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("can't make " + dir);
                    }
                    File out = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
                    final File result = new app.gallery.image.ImageCompressor(input, out).compress();
                    // A null, missing or zero-length result counts as a failure and reaches
                    // onError just like an exception thrown by the compressor.
                    if (result == null || !result.isFile() || result.length() == 0) {
                        throw new IOException("compression gave no file");
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    // Catching Throwable sends errors as well as exceptions to onError, always
                    // posted to the main thread, even when the listener is null.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) {
                                l.onError(e);
                            }
                        }
                    });
                }
            }
        }, "image-compress").start();
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
