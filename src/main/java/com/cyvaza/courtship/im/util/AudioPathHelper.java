package com.cyvaza.courtship.im.util;

import android.content.Context;

import com.cyvaza.courtship.lib.framework.CSFApplication;

import java.io.File;

/**
 * 描述：聊天语音/图片等文件的本地路径：应用外部文件目录（不可用时为内部目录）下的子目录。
 */
public class AudioPathHelper {

    /**
     * @param fileName 文件名
     * @param dirName  子目录名，如 "audio"
     * @return 完整路径（目录已建好）
     */
    public static String getFilePath(String fileName, String dirName) {
        File dir = new File(baseDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * @return 文件的 file:// 地址（给网页或播放器用）
     */
    public static String getExternalPath(File file) {
        return file == null ? "" : "file://" + file.getAbsolutePath();
    }

    private static File baseDir() {
        Context context = CSFApplication.getInstance();
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
        File ext = context.getExternalFilesDir(null);
        return ext != null ? ext : context.getFilesDir();
    }
}
