package app.live.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Facts about the install that requests carry: the distribution channel, read from the manifest meta-data
 * (CHANNEL, UMENG_CHANNEL) and kept once read.
 */
public class DeviceInfo {

    private static final String DEFAULT_CHANNEL = "official";
    private static String channel;

    private DeviceInfo() {
    }

    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        String value = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    Object v = meta.get("CHANNEL");
                    if (v == null) {
                        v = meta.get("UMENG_CHANNEL");
                    }
                    if (v != null) {
                        value = String.valueOf(v);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        channel = value == null || value.isEmpty() ? DEFAULT_CHANNEL : value;
        return channel;
    }
}
