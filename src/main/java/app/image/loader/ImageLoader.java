/*
 * Loads images into an ImageView through a fluent Request that records a host, a source and a
 * placeholder. into shows drawable ids directly; for other sources it builds a key from the source
 * and answers from a shared LRU bitmap cache when it can. On a miss, a three-thread pool opens the
 * source, reads it fully, decodes it downsampled to the view's current size, caches it and posts
 * it back to the main thread. A tag on each view ties it to the last key asked of it, so a slower,
 * older load never overwrites a newer image.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.ActivityUtils;

/**
 * A small fluent image loader: {@code ImageLoader.with(host).load(url).placeholder(res).into(imageView)}.
 * Drawable ids are shown at once; urls, files and content uris are read on a worker thread, decoded to the
 * view's size, kept in a memory cache, and shown when the host page is still alive and the view still
 * waits for that image. Until then (or when loading fails) the placeholder shows.
 */
public final class ImageLoader {

    /**
     * Tag slot on each view holding the key that view is waiting for; into rewrites it, and the
     * main-thread callback checks it before showing.
     */
    private static final int TAG_KEY = 0x7f0f_ff01;
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Cache budget in bytes: an eighth of the heap limit, capped at 32 MiB, e.g. a 128 MiB heap
     * gives 16 MiB and a 512 MiB heap is capped at 32 MiB. Entries are weighed by their bitmap
     * byte count.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader() {
    }

    /** Starts a request bound to a page (Activity, Fragment, View or Context). */
    public static Request with(Object host) {
        return new Request(host);
    }

    public static void clearMemory() {
        CACHE.evictAll();
    }

    public static final class Request {
        private final Object host;
        /**
         * Only the last load call counts; a null or empty source ends in the placeholder.
         */
        private Object source;
        /**
         * 0 means no placeholder, so the view keeps whatever it showed before.
         */
        private int placeholderRes;

        Request(Object host) {
            this.host = host;
        }

        public Request load(String url) {
            this.source = url;
            return this;
        }

        public Request load(Uri uri) {
            this.source = uri;
            return this;
        }

        public Request load(File file) {
            this.source = file;
            return this;
        }

        public Request load(int drawableRes) {
            this.source = drawableRes;
            return this;
        }

        public Request placeholder(int drawableRes) {
            this.placeholderRes = drawableRes;
            return this;
        }

        /** The default look: no extra options beyond the placeholder. */
        public Request applyDefaultOptions() {
            return this;
        }

        /** Same as applyDefaultOptions. */
        public Request withDefaultOptions() {
            return applyDefaultOptions();
        }

        public Request build() {
            return this;
        }

        public void into(final ImageView view) {
            // A null view, or a host that ActivityUtils reports gone, ends the request with
            // nothing shown, not even the placeholder.
            if (view == null || ActivityUtils.isGone(host)) {
                return;
            }
            if (source instanceof Integer) {
                // Clearing the tag makes any load still pending for this view fail its tag check,
                // so it cannot replace the drawable.
                view.setTag(TAG_KEY, null);
                view.setImageResource((Integer) source);
                return;
            }
            final String key = keyOf(source);
            view.setTag(TAG_KEY, key);
            if (key == null) {
                showPlaceholder(view);
                return;
            }
            // The key ignores size, so a bitmap decoded for a smaller view is reused as is for a
            // larger one.
            Bitmap cached = CACHE.get(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            showPlaceholder(view);
            final Context context = view.getContext().getApplicationContext();
            final Object src = source;
            // A view not yet laid out reports 0, which turns off downsampling in decode.
            final int reqW = Math.max(view.getWidth(), 0);
            final int reqH = Math.max(view.getHeight(), 0);
            WORKERS.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(context, src, reqW, reqH);
                    // On failure nothing is posted, so the placeholder stays.
                    if (bitmap == null) {
                        return;
                    }
                    CACHE.put(key, bitmap);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is shown only if the view still waits for this key and
                            // neither the host nor the view is gone; it stays cached either way.
                            if (key.equals(view.getTag(TAG_KEY)) && !ActivityUtils.isGone(host)
                                    && !ActivityUtils.isGone((View) view)) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        private void showPlaceholder(ImageView view) {
            if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
            }
        }
    }

    private static String keyOf(Object source) {
        if (source instanceof File) {
            return ((File) source).getAbsolutePath();
        }
        if (source instanceof Uri || source instanceof String) {
            String s = source.toString();
            // Empty text gives no key, so the caller shows the placeholder; sources of any other
            // type also give none.
            return TextUtils.isEmpty(s) ? null : s;
        }
        return null;
    }

    private static InputStream open(Context context, Object src) throws Exception {
        if (src instanceof File) {
            return new java.io.FileInputStream((File) src);
        }
        String s = src.toString();
        // Non-2xx replies, e.g. 404 since 404 / 100 is 4, give null after disconnecting, and
        // decode then returns null.
        if (s.startsWith("http://") || s.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(s).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                return null;
            }
            return conn.getInputStream();
        }
        // A bare absolute path is read as a file; anything else, such as a content: uri, goes
        // through the content resolver.
        if (s.startsWith("/")) {
            return new java.io.FileInputStream(s);
        }
        return context.getContentResolver().openInputStream(Uri.parse(s));
    }

    /**
     * Returns null on any exception or OutOfMemoryError, so callers only ever see a bitmap or
     * null.
     */
    private static Bitmap decode(Context context, Object src, int reqW, int reqH) {
        try {
            byte[] data;
            InputStream in = open(context, src);
            if (in == null) {
                return null;
            }
            try {
                // The whole stream is buffered because the bytes are decoded twice: once for
                // bounds only, once for pixels.
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                data = out.toByteArray();
            } finally {
                in.close();
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            int sample = 1;
            if (reqW > 0 && reqH > 0) {
                // Doubles the sample size while both halved dimensions still cover the request.
                // For example, a 4000x3000 image for a 500x400 view stops at 4, giving 1000x750,
                // because at 8 the height 375 would fall below 400.
                while (bounds.outWidth / (sample * 2) >= reqW && bounds.outHeight / (sample * 2) >= reqH) {
                    sample *= 2;
                }
            }
            opts.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
