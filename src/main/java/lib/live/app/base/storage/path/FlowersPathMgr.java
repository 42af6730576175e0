package lib.live.app.base.storage.path;

import android.os.Environment;

/**
 * Where the flowers app keeps the files it writes for the user (snapshots to share): its folder on
 * the external storage, beside the moments' own folder (Flowers/FlowerDynamic).
 */
public class FlowersPathMgr {

    public static String externalDirPath = Environment.getExternalStorageDirectory() + "/Flowers";
}
