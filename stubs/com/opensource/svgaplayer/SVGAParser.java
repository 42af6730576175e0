// Stand-in for the SVGA player's parser (com.opensource.svgaplayer.SVGAParser). It reads the file (asset, stream or
// URL) on a worker thread and answers on the main thread: onComplete with an entity holding the bytes when they could
// be read, else onError. The frames themselves are not decoded. parse(asset) is decodeFromAssets under its older
// name.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(final String assetName, ParseCompletion callback) {
        decode(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetName);
            }
        }, callback);
    }

    public void parse(String assetName, ParseCompletion callback) {
        decodeFromAssets(assetName, callback);
    }

    public void decodeFromURL(final URL url, ParseCompletion callback) {
        decode(new Source() {
            @Override
            public InputStream open() throws IOException {
                return url.openStream();
            }
        }, callback);
    }

    /**
     * cacheKey is ignored here, while the SVGA player caches the parsed file under it.
     */
    public void decodeFromInputStream(final InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decode(new Source() {
            @Override
            public InputStream open() {
                return inputStream;
            }
        }, callback);
    }

    /**
     * closeInputStream is ignored: the stream is always closed after it is read, while the SVGA
     * player closes it only when this flag is true.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        decodeFromInputStream(inputStream, cacheKey, callback);
    }

    private void decode(final Source source, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try (InputStream in = source.open()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    data = out.toByteArray();
                } catch (Exception ignored) {
                }
                final byte[] result = data;
                if (callback == null) return;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null || result.length == 0) callback.onError();
                        else callback.onComplete(new SVGAVideoEntity(result));
                    }
                });
            }
        }, "SVGAParser").start();
    }
}
