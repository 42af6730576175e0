package com.cyvaza.courtship.lib.framework.gallery.util;

import android.content.Context;

import java.io.File;

import app.imagecache.DiskCacheUtils;

/**
 * What the album page asks before compressing a picture: whether it needs it (a side longer than the limit, in
 * pixels) and where the compressed file goes (the image cache folder).
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static boolean needsCompress(String path, int limit) {
        return path != null && new File(path).isFile() && DiskCacheUtils.isLargerThan(path, limit);
    }

    public static File getCompressParams(Context context) {
        return DiskCacheUtils.getCacheDir(context);
    }
}
