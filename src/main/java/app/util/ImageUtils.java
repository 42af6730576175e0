/*
 * Image file helpers: reading dimensions and EXIF rotation from a path, resolving a content Uri to
 * a file path through MediaStore, and rotating a Bitmap. They also write a Bitmap as a JPEG file,
 * either at a fixed quality or with quality stepped down to fit a size limit. The angle from
 * getExifRotation suits rotateBitmap, and chooseNonRotated and chooseRotated pick width or height
 * according to that angle.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

  public static int[] getImageSize(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight, without allocating
    // pixels. If the file can't be decoded, both are -1.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    int[] reValue = new int[2];
    reValue[0] = options.outWidth;
    reValue[1] = options.outHeight;
    return reValue;
  }

  /**
   * 通过数据库查询Uri
   */
  public static String getPathFromUri(@NonNull Context context, @NonNull Uri uri) {
    if (uri == null) {
      return null;
    }
    String scheme = uri.getScheme();
    String path = null;
    // Only content: Uris are queried; any other scheme, file: included, throws
    // IllegalArgumentException.
    if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
      Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
      try {
        if (cursor != null && cursor.moveToFirst()) {
          // path stays null when the cursor is null or empty, or when the DATA column holds null.
          path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
      } finally {
        // Closing in finally releases the cursor even when getColumnIndexOrThrow throws.
        if (cursor != null && !cursor.isClosed())
          cursor.close();
      }
    } else {
      throw new IllegalArgumentException();
    }
    return path;
  }

  /**
   * 获取图片旋转信息，返回的是恢复原图所需要的旋转角度
   */
  public static int getExifRotation(@NonNull String path) {
    int reValue = 0;
    try {
      ExifInterface exif = new ExifInterface(path);
      // A missing orientation tag reads as ORIENTATION_NORMAL. Only the three plain rotation
      // values give a non-zero angle; mirrored orientations and read errors give 0.
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
              ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          reValue = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          reValue = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          reValue = 270;
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return reValue;
  }

  public static Bitmap rotateBitmap(@NonNull Bitmap source, @NonNull int angle) {
    if (source == null) {
      return null;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    // Passing true for filter smooths the pixels resampled by the rotation.
    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
  }

  public static void saveJpegWithQuality(Bitmap bitmap, int quality, String path) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

    FileOutputStream fos = new FileOutputStream(path);
    fos.write(baos.toByteArray());
    fos.flush();
    fos.close();
  }

  public static void saveJpeg(Bitmap bitmap, String path) throws IOException {
    saveJpegWithQuality(bitmap, 100, path);
  }

  /* 保存为JPEG，超过maxSizeKB时逐步降低质量，0表示不限制 */
  public static void saveJpegToMaxSize(Bitmap bitmap, String path, int maxSizeKB) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int options = 100;
    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);        /* 质量压缩方法 */
    if (maxSizeKB != 0) {
      // Quality drops by 10 each pass while the size in whole KB (truncated) is over the limit,
      // and stops at 0 even if the file is still too large. A 300 KB first result with a limit of
      // 100 retries at 90, 80 and so on until it fits.
      while (baos.toByteArray().length / 1024 > maxSizeKB && options > 0) {
        baos.reset();
        options -= 10;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
      }
    }

    FileOutputStream fos = new FileOutputStream(path);
    fos.write(baos.toByteArray());
    fos.flush();
    fos.close();
  }

  public static int chooseNonRotated(int rotation, int x, int y) {
    // For 90 and 270 the image's width and height swap places, so y is returned in place of x. Any
    // other value, 180 included, keeps x.
    return rotation == 90 || rotation == 270 ? y : x;
  }

  public static int chooseRotated(int rotation, int x, int y) {
    return rotation == 90 || rotation == 270 ? x : y;
  }
}
