/*
 * Reports whether the device has a connected active network and what kind it is: Wi-Fi, a mobile
 * generation, or other. A private helper reads the active NetworkInfo from the
 * ConnectivityManager, and both isNetworkAvailable and getNetworkType use it. The three alias
 * methods all call isNetworkAvailable.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The device's network state. */
public final class NetworkUtils {

    /**
     * These are the codes getNetworkType returns. The mobile codes equal their generation number,
     * and NETWORK_OTHER covers every connected link not sorted elsewhere.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_OTHER = 9;

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // The lookup goes through the application context. Any runtime failure is turned into
            // null, which callers read as no network.
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that is present but not connected, for example one still connecting, counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkValid(Context context) { return isNetworkAvailable(context); }
    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }
    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }

    /** The kind of connection: {@link #NETWORK_NONE}, {@link #NETWORK_WIFI}, 2G ... 5G, or {@link #NETWORK_OTHER}. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // The type is checked before the switch because getSubtype names a mobile generation only
        // when the type is TYPE_MOBILE. Ethernet or VPN, for example, returns NETWORK_OTHER here.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        // Each subtype maps to its generation: HSPAP gives 3 and LTE gives 4. A subtype not listed
        // falls to NETWORK_OTHER, not NONE, because the link is connected.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_OTHER;
        }
    }
}
