/*
 * Lazily created singleton registry of prepared cache directories. It keeps them in memory and
 * mirrors each name and path to MmkvStore under the TAG group, so paths can still be found after
 * the in-memory list is cleared.
 */
package app.base;

import androidx.annotation.NonNull;

import app.base.model.CacheDir;
import app.kv.MmkvStore;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class CacheStorage {
    private static CacheStorage instance;
    private final String TAG = "CacheStorage";
    private ArrayList<CacheDir> cacheDirs;

    private CacheStorage() {
        cacheDirs = new ArrayList<>();
    }

    public static CacheStorage getInstance() {
        if (instance == null) {
            instance = new CacheStorage();
        }
        return instance;
    }

    public void addCacheDir(@NonNull CacheDir dir) {
        // Each add also persists name to path, so a later directory with the same name overwrites
        // the stored path.
        cacheDirs.add(dir);
        //持久化保存路径
        MmkvStore.getInstance().putStringInStore(TAG, dir.getName(), dir.getPath());
    }

    public void clear() {
        if (cacheDirs != null) {
            cacheDirs.clear();
        }
    }

    public String getCachePathByKey(String key) {
        String ret = null;
        int type = -1;
        //1.从缓存中读取
        for (int i = 0; i < cacheDirs.size(); i++) {
            // The loop does not stop at a match, so with duplicate names the last registered
            // CacheDir wins.
            CacheDir d = cacheDirs.get(i);
            if (key.equals(d.getName())) {
                ret = d.getPath();
                type = d.getType();
            }
        }
        //如果代码级别找不到，再去持久化存储中查找
        if (StringUtils.isEmptyOrNull(ret)) {
            // A persisted match leaves type at -1, so the mkdirs step below applies only to
            // in-memory SandBoxFile matches.
            ret = MmkvStore.getInstance().getString(TAG, key);
        }
        //4: SandBoxFile
        if (type == 4 || type == 4) {
            // For SandBoxFile entries, a folder that no longer exists is recreated with mkdirs on
            // lookup.
            if (!StringUtils.isEmptyOrNull(ret)) {
                File tmp = new File(ret);
                if (!tmp.exists()) {
                    tmp.mkdirs();
                }
            }
        }
        return ret;
    }

    public ArrayList<CacheDir> getCacheDirs() {
        return cacheDirs;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("--------CacheDir---------\n");
        for (CacheDir d : cacheDirs) {
            sb.append(d.toString() + "\n");
        }
        return sb.toString();
    }


}
