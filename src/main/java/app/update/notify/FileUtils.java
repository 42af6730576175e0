/*
 * Static helpers for the update download directory: create it, build, test or delete a file in it,
 * and open one for random-access writing, each joining directory and name as new File(dir, name).
 */
package app.update.notify;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * app更新工具类
 */

public final class FileUtils {

    /**
     * mkdirs also creates missing parent directories; its result is ignored, so a failure shows up
     * only when a file in it is later opened.
     */
    public static void makeDirs(String dirPath) {

        File file = new File(dirPath);

        if (!file.exists()) {

            file.mkdirs();
        }
    }

    public static File getFile(String dirPath, String fileName) {

        return new File(dirPath, fileName);
    }

    public static RandomAccessFile openRandomAccessFile(String dirPath, String fileName) {

        RandomAccessFile randomAccessFile = null;

        try {

            File file = getFile(dirPath, fileName);

            // Mode "rwd" creates the file if absent and writes content changes synchronously; on
            // failure the error is printed and null returned, so callers must check.
            randomAccessFile = new RandomAccessFile(file, "rwd");

        } catch (IOException e) {

            e.printStackTrace();
        }

        return randomAccessFile;
    }

    public static boolean deleteFile(String dirPath, String fileName) {

        File file = new File(dirPath, fileName);

        return file.delete();
    }

    public static boolean fileExists(String appDir, String fileName) {

        File file = new File(appDir, fileName);

        return file.exists();
    }
}
