package syvelio.mage.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * Facts about the device: its id (ANDROID_ID), screen size, Android version and whether it is
 * rooted.
 */
public class DeviceUtils
{
    protected DeviceUtils()
    {
    }

    public static String getDeviceId(Context context)
    {
        if (context == null)
            return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getSdkVersion()
    {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** True when an su binary is on the usual paths. */
    public static boolean isJailbreak()
    {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String p : paths)
        {
            if (new File(p).exists())
                return true;
        }
        return false;
    }
}
