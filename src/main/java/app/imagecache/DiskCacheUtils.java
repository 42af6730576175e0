/*
 * Finds an image cache folder under the app's external cache directory, falling back to the
 * internal one, and creates it when needed. It hands out uniquely named .jpg files inside that
 * folder. It also reads an image's pixel width and height without loading its pixels, and compares
 * them against a size limit.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.core.log.Logger2;

import java.io.File;

/**
 * 在磁盘上进行的图片缓存工具
 */
public class DiskCacheUtils {
    /**
     * Name of the subfolder made under the cache root; every file from createImageFile is placed
     * inside it.
     */
    private final static String cacheDirName = "luban_disk_cache";

    /**
     * 获取缓存目录，优先使用外部缓存目录
     * @param context 上下文
     */
    public static File getCacheRoot(Context context){
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File cacheDir = context.getExternalCacheDir();
        if(cacheDir == null){
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    /**
     * 呈现缓存文件夹
     * @param context 上下文
     * @return 缓存文件夹，无法创建时返回null
     */
    public static File getCacheDir(Context context) {
        File inputRoot = getCacheRoot(context);
        if (inputRoot != null) {
            File cacheDir = new File(inputRoot, cacheDirName);

            // mkdirs returns false both when creation fails and when the folder already exists, so
            // the exists and isDirectory checks tell a reusable folder apart from a real failure
            // or a plain file with the same name.
            if (!cacheDir.mkdirs()) {
                if (!cacheDir.exists() || !cacheDir.isDirectory()){
                    return null;
                }
            }
            return cacheDir;
        }
        return null;
    }

    /**
     * 创建一个缓存文件
     * @param context 上下文
     * @return 缓存文件，缓存文件夹不可用时返回null
     */
    public static File createImageFile(Context context) {
        // The name is the current millis followed directly by a random 0 to 999 with no separator,
        // e.g. millis 5000 and random 42 give 500042.jpg.
        if(getCacheDir(context) != null){
            // 时间戳加随机数作为文件名
            return new File(getCacheDir(context) + "/" + System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        }
        return null;
    }

    /**
     * 获取图片的宽高
     * @param picPath 图片路径
     * @return 图片宽度、高度
     */
    public static int[] getImageBounds(String picPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight, and both are
        // -1 if the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 判断图片的宽高是否都没有超过maxSize
     * @param picPath 图片地址
     * @param maxSize 最大尺寸
     * @return 如果一方超出，返回true，否则返回false
     */
    public static boolean isLargerThan(String picPath, int maxSize) {
        int[] bounds = getImageBounds(picPath);
        Logger2.info("options", ""+maxSize);
        // Either side over the limit is enough: 1200x800 with maxSize 1000 gives true, and an
        // undecodable file has -1 sides, so it gives false.
        if (bounds[0] > maxSize || bounds[1] > maxSize) {
            return true;
        }
        return false;
    }
}
