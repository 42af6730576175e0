/*
 * Writes a bitmap as JPEG at quality 95 into the shared Pictures folder and then calls the
 * callback. On Android Q and later it inserts a MediaStore entry with a relative path and writes
 * through the content resolver. On older versions it writes a file straight into the public
 * Pictures directory, creating that directory if needed. Any early exit, I/O error or security
 * exception returns false without calling back.
 */
package com.cyvaza.courtship.user.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyvaza.courtship.user.callback.SaveImageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 描述：把图片保存到系统相册（Pictures 目录），保存成功后回调。保存失败时返回 false，不回调。
 */
public class BitmapSaveUtils {

    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName, SaveImageCallback callback) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        try {
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                // The MIME type is always JPEG, matching the compress format below, whatever
                // extension fileName has.
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                out = context.getContentResolver().openOutputStream(uri);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!dir.exists() && !dir.mkdirs()) {
                    return false;
                }
                out = new FileOutputStream(new File(dir, fileName));
            }
            if (out == null) {
                return false;
            }
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                // Closing in finally releases the stream even if compress throws.
                out.close();
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
        // The callback may be null; it runs only after the stream closed without an exception.
        if (callback != null) {
            callback.onSuccess();
        }
        return true;
    }
}
