package com.cyvaza.beauty.core.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.cyvaza.beauty.core.config.params.BeautyConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo files of the beauty pages: a time stamp for their names, and saving a picture as JPEG.
 */
public class ImageFileUtils {

    private static final String TAG = "ImageFileUtils";

    private ImageFileUtils() {
    }

    /** The time now as yyyyMMdd_HHmmss_SSS, for file names that sort by time. */
    public static String timestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Saves the picture as JPEG (BeautyConfig.captureParam's quality) under dir/fileName, making
     * the folder when needed; the file's path, or null when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || dir == null || fileName == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.w(TAG, "cannot make " + folder);
            return null;
        }
        File file = new File(folder, fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, BeautyConfig.captureParam.getQuality(), out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file is written or not already
                }
            }
        }
    }
}
