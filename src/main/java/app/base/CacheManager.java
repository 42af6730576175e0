/*
 * Lazily created singleton that resolves four base storage locations and builds, under them, the
 * cache directories declared in XML assets. init sets the base paths from the Context, collects
 * each top-level asset whose name ends in cache.xml and hands the list to CacheConfigLoader, whose
 * handler calls prepareDirectory for each declared directory. prepareDirectory creates the
 * folders, may add a .nomedia file and registers the CacheDir in CacheStorage. Lookups and
 * clearing then go through CacheStorage by directory name.
 */
package app.base;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import app.base.model.CacheDir;
import app.core.log.Logger2;
import app.util.FileUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CacheManager {
    public static final String TAG = "MageCache";
    private static CacheManager instance;
    private String sdcardPath;
    private String sdcardCachePath;
    private String sandboxCachePath;
    private String sandboxFilePath;
    /**
     * When a CacheDir's feature equals this value exactly, prepareDirectory puts a .nomedia file
     * in that directory.
     */
    private String featureFlag = "no_media";

    private CacheManager() {

    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * The codes match those CacheConfigLoader assigns; an unknown code yields an empty base path.
     */
    private String getPathByType(int type) {
        if (type == 1) {//SDCard
            return sdcardPath;
        } else if (type == 2) {//SDCardCache
            return sdcardCachePath;
        } else if (type == 3) {//SandBoxCache
            return sandboxCachePath;
        } else if (type == 4) {//SandBoxFile
            return sandboxFilePath;
        }
        return "";
    }

    /**
     * 这个方法会跟据用户的开发需要
     * 构建出适合该应用的缓存区
     */
    public void prepareDirectory(@NonNull CacheDir fileDir) throws IOException {
        String dir = fileDir.getDir();
        // For dir "a/b", dirs is {"a","b"} and the loop creates "/a" and then "/a/b" under the
        // base, one level at a time.
        String[] dirs = dir.split("/");//有可能 abc/abc 这种

        String p = getPathByType(fileDir.getType());
        File sdcardDir = new File(p);
        if (!sdcardDir.exists()) {
            sdcardDir.mkdirs();
        }
        String path = "";
        for (int i = 0; i < dirs.length; i++) {
            path = path + "/" + dirs[i];
            File dirFie = new File(sdcardDir, path);
            if (!dirFie.exists()) {
                dirFie.mkdirs();
                Logger2.log("MageCache", "层级文件夹已创建: " + dirFie.getAbsolutePath());
            } else {

                // A plain file where a folder level should be is deleted and replaced by a
                // directory; an existing folder is kept with its contents.
                if (!dirFie.isDirectory()) {
                    boolean ret = dirFie.delete();
                    Logger2.log("MageCache", "发现同名文件! 删除" + (ret ? "成功" : "失败"));
                    ret = dirFie.mkdirs();

                    if (ret) {
                        Logger2.log("MageCache", "层级文件夹已重建: " + dirFie.getAbsolutePath());

                    } else {
                        Logger2.log("MageCache", "层级文件夹重建失败: " + dirFie.getAbsolutePath());
                    }
                } else {
                    Logger2.log("MageCache", "发现同名层级，可保留!");
                }
            }

        }
        // Resolves the full dir in one step as a final check, again replacing a plain file found
        // in its place.
        sdcardDir = new File(sdcardDir, dir);
        if (!sdcardDir.exists()) {
            if (sdcardDir.mkdirs()) {
                Logger2.log("MageCache", "目录已创建: " + sdcardDir.getAbsolutePath());
            } else {
                Logger2.log("MageCache", "目录创建失败: " + sdcardDir.getAbsolutePath());
            }
        } else {
            if (!sdcardDir.isDirectory()) {//detect if there is file has the same name.
                sdcardDir.delete();
                sdcardDir.mkdirs();
            }
        }

        // The path is stored even if creation failed; failure is only logged, never thrown.
        fileDir.setPath(sdcardDir.getAbsolutePath());
        if (!sdcardDir.exists()) {
            Logger2.log("MageCache", "目录检测失败: " + sdcardDir.getAbsolutePath());
        } else {
            Logger2.log("MageCache", "目录检测成功: " + sdcardDir.getAbsolutePath());
        }
        if (featureFlag.equals(fileDir.getFeature())) {
            File nomedia = new File(sdcardDir, ".nomedia");
            if (!nomedia.exists()) {
                // An IOException from createNewFile propagates; CacheConfigLoader prints it and
                // continues.
                nomedia.createNewFile();
            }
            Logger2.log("MageCache", "nomedia特性构建成功: " + sdcardDir.getAbsolutePath());
        }
        // Nothing checks for duplicates, so preparing the same CacheDir twice adds it twice to
        // CacheStorage's list.
        CacheStorage.getInstance().addCacheDir(fileDir);
    }

    public String getCachePath(String key) {
        return CacheStorage.getInstance().getCachePathByKey(key);
    }

    public File getCacheFile(String key) {
        // Null when the key is found neither in memory nor in the persisted store; the File is not
        // checked for existence.
        String path = getCachePath(key);
        if (StringUtils.isEmptyOrNull(path)) {
            return null;
        } else {
            return new File(path);
        }
    }


    public void init(Context context) throws IOException, ParserConfigurationException, SAXException {
        initBasePaths(context);
        ArrayList<String> configFiles = new ArrayList<>();
        // Any top-level asset ending in "cache.xml" matches, including mage_cache.xml and names
        // such as "mycache.xml".
        String[] fe = context.getAssets().list("");
        if (fe != null && fe.length > 0) {
            for (int i = 0; i < fe.length; i++) {
                if (fe[i].endsWith("cache.xml")) {
                    configFiles.add(fe[i]);
                    Logger2.logMessage("发现Cache配置文件:" + fe[i]);
                }
            }
        }

        CacheConfigLoader.loadConfigFiles(context, configFiles);
    }

    public void dumpCacheStorage() {
        Logger2.logMessage(CacheStorage.getInstance().toString());
    }


    private void initBasePaths(Context context) {
        Logger2.log("MageCache", "正在检查基础路径");
        //获取SDCARD的路径
        sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Logger2.log("MageCache", "sdcardPath = " + sdcardPath);
        //获取SDCARD_CACHE的路径
        if (context.getExternalCacheDir() != null) {
            // getExternalCacheDir returns null when external storage is unavailable; the fallback
            // is a folder named after the package right under the external storage root.
            sdcardCachePath = context.getExternalCacheDir().getAbsolutePath();
        } else {
            File tmp = new File(sdcardPath, context.getPackageName());
            if (!tmp.exists()) {
                tmp.mkdirs();
            }
            sdcardCachePath = tmp.getAbsolutePath();
        }
        Logger2.log("MageCache", "sdcardCachePath = " + sdcardCachePath);
        //获取SANDBOX_FILE的路径
        sandboxFilePath = context.getFilesDir().getAbsolutePath();
        Logger2.log("MageCache", "sandboxFilePath = " + sandboxFilePath);

        //获取SANDBOX_CACHE的路径
        sandboxCachePath = context.getCacheDir().getAbsolutePath();
        Logger2.log("MageCache", "sandboxCachePath = " + sandboxCachePath);

    }

    /**
     * 清空MageCache里面所有目录下面的文件
     *
     * @throws Exception
     */
    public long clearAllCache() throws Exception {
        return clearCacheDirs(true);
    }

    public long clearCacheDirs(boolean removeDir) throws Exception {
        Logger2.log(TAG, "正在查询所有缓存目录");
        ArrayList<CacheDir> cacheDirs = CacheStorage.getInstance().getCacheDirs();
        if ((cacheDirs == null || cacheDirs.size() == 0)) {
            Logger2.log(TAG, "没有可删除的文件目录");
            return 0;
        }

        long fileSize = 0;
        for (int i = 0; i < cacheDirs.size(); i++) {
            // Each size is measured before deletion, so the result is the sum FileUtils.getDirSize
            // reports across all registered directories.
            fileSize += clearDirectory(cacheDirs.get(i).getPath());
        }

        if (removeDir) {
            // With removeDir true the registry is emptied too, so later getCachePath calls fall
            // back to the persisted paths.
            CacheStorage.getInstance().clear();
        }
        Logger2.log(TAG, "全部缓存删除完毕!");
        return fileSize;
    }

    /**
     * 通过key查询缓存路径，并清除该目录
     *
     * @param key
     * @return 删除的大小
     * @throws Exception
     */
    public long clearCacheByKey(String key) throws Exception {
        String cachePath = CacheStorage.getInstance().getCachePathByKey(key);
        return clearDirectory(cachePath);
    }

    public long clearDirectory(String dirPath) throws Exception {
        long fileSize = 0;
        if (StringUtils.isEmptyOrNull(dirPath)) {
            return fileSize;
        }
        File cacheFile = new File(dirPath);
        // Missing paths and plain files are left alone and count 0; a directory's size is taken
        // before FileUtils.deleteFile runs on it.
        if (cacheFile.exists()) {
            if (cacheFile.isDirectory()) {
                fileSize = FileUtils.getDirSize(cacheFile);
                Logger2.log(TAG, "正在删除: " + cacheFile.getAbsolutePath());
                FileUtils.deleteFile(cacheFile);
                Logger2.log(TAG, "删除成功: " + cacheFile.getAbsolutePath());
            }
        }
        return fileSize;
    }
}
