package com.cyvaza.live.sdk.base.ui.framework.compress;

import android.content.Context;

import java.io.File;

/**
 * Compresses one picture off the main thread and answers on it (reduced size, upright, JPEG in the
 * app's cache): {@code ImageCompressor.with(context).load(file).setCallback(callback).start()}.
 * The work is done by live.sdk.common.base.web.util.compress.ImageCompressor.
 */
public final class ImageCompressor {

    private final live.sdk.common.base.web.util.compress.ImageCompressor compressor;

    private ImageCompressor(Context context) {
        this.compressor = live.sdk.common.base.web.util.compress.ImageCompressor.with(context);
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        compressor.load(file);
        return this;
    }

    public ImageCompressor setCallback(CompressCallback callback) {
        compressor.setListener(callback);
        return this;
    }

    public void start() {
        compressor.start();
    }
}
