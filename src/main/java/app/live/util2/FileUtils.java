package app.live.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File helpers: storage state and deleting files and folders.
 */
public class FileUtils {

    private FileUtils() {
    }

    /** True when external storage is mounted and writable, or the app's own files folder is there. */
    public static boolean isStorageReady(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return context != null && context.getFilesDir() != null && context.getFilesDir().canWrite();
    }

    /** Deletes one file; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            return deleteDirectory(path);
        }
        return !file.exists() || file.delete();
    }

    /** Deletes a folder with all it holds; true when it is gone afterwards. */
    public static boolean deleteDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
