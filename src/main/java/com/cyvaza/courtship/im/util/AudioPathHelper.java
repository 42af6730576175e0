/*
 * Builds absolute file paths in a named subfolder of the app's external files directory, falling
 * back to the internal one, or to the JVM temp directory when no application instance exists; the
 * subfolder is created on demand and only the path is returned.
 */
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
     * @param url 表情等资源的地址，如 "file:///android_asset/expression/a.png"
     * @return 该资源在本地 "expression" 目录下的副本路径（同名文件，目录已建好）；地址为空时返回 ""
     */
    public static String getExternalPath(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        // Keeps the text after the last '/', so ".../expression/a.png" gives "a.png"; a trailing
        // '/' leaves an empty name and returns "".
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            return "";
        }
        return getFilePath(name, "expression");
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
