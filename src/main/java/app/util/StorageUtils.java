/*
 * Reports paths and free space for the device's system root and primary external storage through
 * Environment and StatFs. The KB and MB figures are whole-number divisions of the byte count.
 */
package app.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
  public static String getRootDirectoryPath() {
    return Environment.getRootDirectory().getAbsolutePath();
  }

  public static long getAvailableBytes() {
    StatFs statFs = new StatFs(getExternalStoragePath());
    // The block count is cast to long before multiplying so that large volumes don't overflow int.
    return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
  }

  public static long getAvailableKb() {
    return getAvailableBytes() / 1024l;
  }

  public static long getAvailableMb() {
    return getAvailableKb() / 1024l;
  }

  public static String getExternalStoragePath() {
    return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
  }

  public static boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }
}
