/*
 * Compresses one image file into a new file in the app's image cache and reports the outcome to a
 * listener. with, load and setCompressListener only store the context, source and listener; launch
 * then does the checks, the compression and the check of the result on the calling thread. Any
 * exception thrown along the way is caught at the end and goes to onError, so the caller never
 * sees it.
 */
package media.compress;

import android.content.Context;

import java.io.File;

import app.gallery.image.ImageCompressor;
import app.imagecache.DiskCacheUtils;

/**
 * Compresses one image into the app's image cache (app.gallery.image.ImageCompressor: reduced
 * size, upright, JPEG):
 * CompressBuilder.with(context).load(file).setCompressListener(listener).launch().
 * launch runs on the calling thread and has called the listener when it returns.
 */
public class CompressBuilder {

    private final Context context;

    private File source;

    private CompressListener listener;

    private CompressBuilder(Context context) {
        this.context = context;
    }

    public static CompressBuilder with(Context context) {
        return new CompressBuilder(context);
    }

    public CompressBuilder load(File source) {
        this.source = source;
        return this;
    }

    public CompressBuilder setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // onStart runs outside the try, so an exception from it reaches the caller and not
        // onError.
        if (listener != null)
            listener.onStart();
        try {
            // A null source or a directory fails here, before any cache file is created.
            if (source == null || !source.isFile())
                throw new IllegalArgumentException("no image file: " + source);
            File target = DiskCacheUtils.createImageFile(context);
            if (target == null)
                throw new IllegalStateException("no image cache directory");
            File result = new ImageCompressor(source, target).compress();
            // An empty output counts as a failure, so a success never hands over a zero-length
            // file.
            if (result == null || !result.isFile() || result.length() == 0)
                throw new IllegalStateException("compression wrote nothing for " + source);
            if (listener != null)
                listener.onSuccess(result);
        } catch (Exception e) {
            // An exception thrown by onSuccess also lands here, so one launch can call onSuccess
            // and then onError.
            if (listener != null)
                listener.onError(e);
        }
    }
}
