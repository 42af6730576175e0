/*
 * Reports, from the active network that ConnectivityManager gives, whether the device has a
 * connected network and whether that network is Wi-Fi. A null context, a missing connectivity
 * service or no active network all give false.
 */
package syvelio.mage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online.
 */
public class NetworkUtils
{
    protected NetworkUtils()
    {
    }

    public static boolean isConnected(Context context)
    {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context)
    {
        return isConnected(context);
    }

    public static boolean isWifi(Context context)
    {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The type is checked only after isConnected, so a Wi-Fi network that is still connecting
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
