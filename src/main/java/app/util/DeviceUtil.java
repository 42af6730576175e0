/*
 * Gathers device, telephony, network, display, memory and CPU facts through static calls to
 * Android system services, Build fields, sysfs and procfs files, and reflection. A static enabled
 * switch gates most getters: when it is false they return an empty string, false or 0 instead of
 * querying the system, while several Build-field getters and the display, CPU and capture helpers
 * ignore it. The IMEI, IMSI, OAID and MAC lookups are kept in static fields, but only when they
 * yield a usable value, so a failed lookup is retried on the next call. The emulator verdict is
 * persisted through MmkvStore so later calls skip detection, and the SIM-operator helpers share
 * the carrier code constants to map a code to a short or display name.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import app.core.CoreManager;
import app.kv.MmkvStore;
import app.core.log.Logger2;
import app.core.oaid.OaidHelper;

/**
 * Every member is static and the class is used without instantiation, so its caches and the
 * enabled switch are process-wide.
 */
public class DeviceUtil {

    // 中国移动
    public static String CHINA_MOBILE_1 = "46000";
    /**
     * getOperatorShortName and getOperatorName treat all three of these codes as the same carrier;
     * the fields are public and non-final, so reassigning one changes both mappings.
     */
    public static String CHINA_MOBILE_2 = "46002";
    public static String CHINA_MOBILE_3 = "46007";
    // 中国联通
    public static String CHINA_UNICOM = "46001";
    // 中国电信
    public static String CHINA_TELECOM = "46003";

    /**
     * Master switch read by most getters; because it is static, a change affects every later call
     * in the process.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DeviceUtil.enabled = enabled;
    }

    /**
     * Store name and key under which the emulator verdict is persisted; renaming either leaves
     * earlier verdicts unread, so detection runs again once.
     */
    private static String PREFS_NAME = "mage_device_util";

    private static String EMULATOR_KEY = "emulator";

    /**
     * Stored flag values; -1 is the default passed to getIntInStore and means no verdict has been
     * saved, so these two must stay distinct from -1.
     */
    private static int FLAG_NOT_EMULATOR = 1;
    private static int FLAG_EMULATOR = 2;

    /**
     * 缓存是否是模拟器
     *
     * @param isEmulator true为模拟器
     */
    public static void cacheEmulatorFlag(boolean isEmulator) {
        // Overwrites any earlier verdict, including one computed by isEmulator, so a caller can
        // force the value isEmulator returns on its next call.
        if (isEmulator) {
            MmkvStore.getInstance().putIntInStore(PREFS_NAME, EMULATOR_KEY, FLAG_EMULATOR);
        } else {
            MmkvStore.getInstance().putIntInStore(PREFS_NAME, EMULATOR_KEY, FLAG_NOT_EMULATOR);
        }
    }

    /**
     * 是否是模拟器
     */
    public static boolean isEmulator(Context context) {
        // A stored flag short-circuits detection; any other value, including the -1 default, falls
        // through and recomputes.
        int flag = MmkvStore.getInstance().getIntInStore(PREFS_NAME, EMULATOR_KEY, -1);
        if (flag != -1) {
            if (flag == FLAG_NOT_EMULATOR) {
                return false;
            } else if (flag == FLAG_EMULATOR) {
                return true;
            }
        }

        // An ACTION_DIAL intent with a tel: URI is resolved against the package manager; a device
        // with no activity to handle it counts as an emulator below.
        Intent dialIntent = new Intent();
        //调用打电话的意图
        dialIntent.setData(Uri.parse("tel:" + "123456"));
        //设置动作
        dialIntent.setAction(Intent.ACTION_DIAL);
        boolean hasDialer = dialIntent.resolveActivity(context.getPackageManager()) != null;

        // Any single match marks an emulator, e.g. a fingerprint starting with generic, a model
        // containing MuMu, or no dialer. Only the vbox and test-keys fingerprint checks and the
        // serial check ignore case; the others are case-sensitive, so a model containing only
        // "emulator" in lowercase does not match.
        boolean result = (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("MuMu")
                || Build.MODEL.contains("virtual")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || !hasDialer
        );

        // Persists the verdict so the Build fields and dialer resolution are checked only while no
        // flag is stored.
        if (result) {
            MmkvStore.getInstance().putIntInStore(PREFS_NAME, EMULATOR_KEY, FLAG_EMULATOR);
        } else {
            MmkvStore.getInstance().putIntInStore(PREFS_NAME, EMULATOR_KEY, FLAG_NOT_EMULATOR);
        }

        return result;
    }

    public static boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Masks out the size bits of screenLayout; both large and xlarge pass because the size
        // constants rise from small through normal and large to xlarge.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取当前设备的android_id
     *
     * @param context context
     * @return 字符串
     */
    public static String getAndroidId(@NonNull Context context) {
        // When disabled this returns empty without reading Settings.Secure, so the android_id
        // fallbacks in getDeviceId2 also yield empty.
        if (!isEnabled()) {
            return "";
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static TelephonyManager getTelephonyManager(@NonNull Context context) {
        // Callers below dereference this result directly, except isSimReady, which checks it for
        // null.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取设备标识：Android 10 及以上优先使用 OAID，否则使用 IMEI，取不到时使用 android_id
     *
     * @param context context
     * @return 字符串
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId2(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        // From API 29 (Android 10) on, IMEI is not tried: the cached OAID is used, fetched when
        // empty, and android_id is the fallback when OAID is unsupported or comes back empty.
        if (Build.VERSION.SDK_INT > 28) {
            if (!OaidHelper.isSupported()) {
                return getAndroidId(context);
            }
            // The oaid field is shared with getOaid, so whichever method fetches first fills it
            // for the other.
            if (StringUtils.isEmptyOrNull(oaid)) {
                oaid = OaidHelper.fetchOaid();
            }
            if (!StringUtils.isEmptyOrNull(oaid)) {
                return oaid;
            }
            return getAndroidId(context);
        }
        String id = "";
        // Below API 29 a cached imei wins; otherwise READ_PHONE_STATE and a non-empty getDeviceId
        // result are needed, and the value is stored in the imei field shared with getImei. Each
        // failure returns android_id without caching, so the lookup is retried next call.
        if (StringUtils.isEmptyOrNull(imei)) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return getAndroidId(context);
            }
            TelephonyManager telephonyManager = getTelephonyManager(context);
            id = telephonyManager.getDeviceId();
            if (StringUtils.isEmptyOrNull(id)) {
                return getAndroidId(context);
            } else {
                imei = id;
            }
        }
        return imei;
    }

    /**
     * 获取 OAID，仅 Android 10 及以上有值
     *
     * @return 字符串
     */
    @SuppressLint("MissingPermission")
    public static String getOaid() {
        if (!isEnabled()) {
            return "";
        }
        // Unlike getDeviceId2 there is no android_id fallback: below API 29, when OAID is
        // unsupported, or when the fetch yields nothing, the result is empty, and an empty fetch
        // is retried on the next call.
        if (Build.VERSION.SDK_INT > 28) {
            if (!OaidHelper.isSupported()) {
                return "";
            }
            if (StringUtils.isEmptyOrNull(oaid)) {
                oaid = OaidHelper.fetchOaid();
            }
            if (!StringUtils.isEmptyOrNull(oaid)) {
                return oaid;
            }
        }
        return "";
    }

    /**
     * 获取系统版本
     *
     * @return 字符串
     */
    public static String getOsVersion() {
        if (!isEnabled()) {
            return "";
        }
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备厂商
     *
     * @return 字符串
     */
    public static String getManufacturer() {
        // Not gated by enabled, unlike getModel and getBrand.
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机型号
     *
     * @return 字符串
     */
    public static String getModel() {
        if (!isEnabled()) {
            return "";
        }
        return Build.MODEL;
    }

    /**
     * 获取设备品牌
     *
     * @return 字符串
     */
    public static String getBrand() {
        if (!isEnabled()) {
            return "";
        }
        return Build.BRAND;
    }

    /**
     * 获取设备的指纹，包括品牌、设备、系统版本、内部开发版本号等
     *
     * @return 字符串
     */
    public static String getBuildFingerprint() {
        if (!isEnabled()) {
            return "";
        }
        return Build.FINGERPRINT;
    }

    /**
     * 设备版本号
     *
     * @return 字符串
     */
    public static String getBuildId() {
        if (!isEnabled()) {
            return "";
        }
        return Build.ID;
    }

    /**
     * 设备主板名称
     *
     * @return 字符串
     */
    public static String getBoard() {
        if (!isEnabled()) {
            return "";
        }
        return Build.BOARD;
    }

    /**
     * 获取系统版本代号
     *
     * @return 字符串
     */
    public static String getCodename() {
        if (!isEnabled()) {
            return "";
        }
        return Build.VERSION.CODENAME;
    }

    /**
     * 设备当前 release 标记
     *
     * @return release
     */
    public static String getOsVersionInc() {
        if (!isEnabled()) {
            return "";
        }
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * SDK_INT
     *
     * @return SDK_INT
     */
    public static int getSdkInt() {
        // Returned regardless of enabled, so callers can branch on API level even when collection
        // is off.
        return Build.VERSION.SDK_INT;
    }

    /**
     * CPU的体系结构
     */
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getCpuAbi2() {
        return Build.CPU_ABI2;
    }

    /**
     * Build.DISPLAY
     *
     * @return 字符串
     */
    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /**
     * 获取产品名称
     *
     * @return 字符串
     */
    public static String getProduct() {
        if (!isEnabled()) {
            return "";
        }
        return Build.PRODUCT;
    }

    /**
     * Device 名称
     *
     * @return 字符串
     */
    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * 获取无线设备固件版本的字符串。
     *
     * @return 字符串
     */
    public static String getRadioVersion() {
        // Build.getRadioVersion can return null when the radio firmware version is unknown; that
        // is passed through, and enabled is not checked.
        return Build.getRadioVersion();
    }

    /**
     * 获取序列号
     *
     * @return 字符串
     */
    public static String getSerial() {
        if (!isEnabled()) {
            return "";
        }
        return Build.SERIAL;
    }

    /**
     * 获取硬件名
     *
     * @return 字符串
     */
    public static String getHardware() {
        if (!isEnabled()) {
            return "";
        }
        return Build.HARDWARE;
    }

    /**
     * Host
     *
     * @return 字符串
     */
    public static String getHost() {
        if (!isEnabled()) {
            return "";
        }
        return Build.HOST;
    }

    /**
     * bootloader 版本号，引导加载程序的版本号
     *
     * @return 字符串
     */
    public static String getBootloader() {
        return Build.BOOTLOADER;
    }

    /**
     * TAGS
     *
     * @return 字符串
     */
    public static String getTags() {
        return Build.TAGS;
    }

    /**
     * type 标记
     *
     * @return 字符串
     */
    public static String getBuildType() {
        if (!isEnabled()) {
            return "";
        }
        return Build.TYPE;
    }

    /**
     * 获取手机的USER
     *
     * @return 字符串
     */
    public static String getBuildUser() {
        if (!isEnabled()) {
            return "";
        }
        return Build.USER;
    }


    /**
     * 获取手机的UTC时间
     *
     * @return 时间
     */
    public static long getBuildTime() {
        // Build time in milliseconds since the epoch, returned whether or not collection is
        // enabled.
        return Build.TIME;
    }

    /**
     * Process-lifetime caches; imei is written by both getImei and getDeviceId2, and only
     * non-empty values are stored, so an empty result leaves the next call to query again.
     */
    private static String imei;
    private static String imsi;

    /**
     * 获取国际移动设备身份码
     *
     * @return 字符串
     */
    @SuppressLint("MissingPermission")
    public static String getImei(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        // On API 29 and above this always returns empty, even where getDeviceId2 would return an
        // OAID.
        if (Build.VERSION.SDK_INT > 28) {
            return "";
        }

        String id = "";

        if (StringUtils.isEmptyOrNull(imei)) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager telephonyManager = getTelephonyManager(context);
            id = telephonyManager.getDeviceId();
            if (StringUtils.isEmptyOrNull(id)) {
                return "";
            } else {
                imei = id;
            }
        }
        return imei;
    }

    /**
     * 获取国际移动用户识别码
     *
     * @return 字符串
     */
    @SuppressLint("MissingPermission")
    public static String getImsi(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        // The local imsi shadows the static cache, which is why the cache is named through
        // DeviceUtil.imsi.
        String imsi = "";

        // The cache is checked before the API-level and permission test, so a stored value is
        // still returned if the permission is later revoked.
        if (!StringUtils.isEmptyOrNull(DeviceUtil.imsi)) {
            return DeviceUtil.imsi;
        }
        if (Build.VERSION.SDK_INT > 28 || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // getSubscriberId can return null, for example with no SIM; such a value is returned as is
        // and not cached.
        imsi = telephonyManager.getSubscriberId();
        if (!StringUtils.isEmptyOrNull(imsi)) {
            DeviceUtil.imsi = imsi;
        }
        return imsi;
    }

    /**
     * 当前使用的网络类型
     */
    public static int getNetworkType2(@NonNull Context context) {
        // Ungated, unlike the other TelephonyManager getters; returns the raw NETWORK_TYPE_*
        // constant.
        TelephonyManager telephonyManager = getTelephonyManager(context);
        return telephonyManager.getNetworkType();
    }

    /**
     * 获取当前网络操作名称
     */
    public static String getNetworkOperatorName2(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * 获取获取当前手机类型
     */
    public static int getPhoneType2(@NonNull Context context) {
        if (!isEnabled()) {
            // PHONE_TYPE_NONE is also 0, so a caller cannot tell the disabled path from a device
            // without a phone radio.
            return 0;
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        return telephonyManager.getPhoneType();
    }

    /**
     * 获取手机号
     *
     * @return String
     */
    @SuppressLint("MissingPermission")
    public static String getLine1Number2(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // Read straight from the framework on each call and never cached; the value can be empty
        // or null when the SIM does not report a number.
        String line1Number = telephonyManager.getLine1Number();
        return line1Number;
    }

    /**
     * 获取手机服务商信息
     *
     * @return String
     */
    public static String getNetworkOperator2(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }

        TelephonyManager telephonyManager = getTelephonyManager(context);
        // getNetworkOperator reports the MCC+MNC of the registered network, which can differ from
        // getSimOperator's SIM code while roaming.
        String networkOperator = telephonyManager.getNetworkOperator();
        return networkOperator;
    }

    /**
     * 获取ISO标准的国家码
     *
     * @return String
     */
    public static String getNetworkCountryIso2(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // ISO country of the registered network; getReadySimCountryIso reports the SIM's country
        // instead.
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        return networkCountryIso;
    }

    /**
     * 获取sim卡提供的手机串号
     *
     * @return String
     */
    @SuppressLint("MissingPermission")
    public static String getSimSerialNumber2(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        String simSerialNumber = telephonyManager.getSimSerialNumber();
        return simSerialNumber;
    }

    /**
     * 获得无线设备 MAC 地址， [Hex]
     *
     * @return String
     */
    public static String getMacAddress(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }

        // Returns the cached MAC when an earlier call found a usable one.
        if (!StringUtils.isEmptyOrNull(macAddress)) {
            return macAddress;
        }

        String mac = "";
        // The source depends on API level: WifiInfo below 23, the wlan0 sysfs file on 23, and
        // NetworkInterface from 24; the ranges cover every level, so the final else is never
        // taken.
        if (Build.VERSION.SDK_INT < 23) {
            mac = getMacAddressFromWifi(context);
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
            mac = getMacAddressFromFile();
        } else if (Build.VERSION.SDK_INT >= 24) {
            mac = getMacAddressFromInterface();
        } else {
            mac = "02:00:00:00:00:00";
        }

        // Only a non-empty value other than 02:00:00:00:00:00 is cached; that value, an empty
        // string or a null from the Wi-Fi path is still returned, and the lookup reruns next call.
        if (!StringUtils.isEmptyOrNull(mac)) {
            if (!mac.toLowerCase().equals("02:00:00:00:00:00")) {
                macAddress = mac;
            }
        }
        return mac;
    }

    private static String macAddress;

    private static String oaid;

    /**
     * Scans for an interface named wlan0 only; the first match decides the result, so a wlan0 with
     * no hardware address returns empty rather than 02:00:00:00:00:00.
     */
    private static String getMacAddressFromInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A and
                    // 0xFF give 0A:FF:, and the trailing colon is removed below.
                    res1.append(String.format("%02X:", b));
                }

                // An empty hardware address leaves the builder empty, so there is no colon to drop
                // and the result is an empty string.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface is named wlan0 or when enumeration throws.
        return "02:00:00:00:00:00";
    }

    /**
     * Returns 02:00:00:00:00:00 for a null context or missing WifiManager, null when
     * getConnectionInfo throws or yields nothing, and otherwise the WifiInfo MAC upper-cased with
     * the English locale so the hex letters are not changed by locale rules.
     */
    private static String getMacAddressFromWifi(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "02:00:00:00:00:00";
        }
        @SuppressLint("MissingPermission")
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception ignore) {

        }
        if (wifiInfo != null) {
            String mac = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                mac = mac.toUpperCase(Locale.ENGLISH);
            }
            return mac;
        }
        return null;
    }

    // 从系统文件读取 wlan0 的 MAC 地址
    private static String getMacAddressFromFile() {
        String result = "";
        try {
            // Only the first line of the file is read; on an IOException the result becomes
            // 02:00:00:00:00:00, which getMacAddress returns without caching.
            result = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address"))).readLine();
        } catch (IOException e) {
            e.printStackTrace();
            result = "02:00:00:00:00:00";
        }
        return result;
    }

    /**
     * 当前连接的无线接入点 BSSID
     *
     * @param context context
     * @return 字符串
     */
    public static String getWifiBssid(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Without the Wi-Fi state permission reported by PermissionUtil, connection info is not
        // read and the result is empty.
        if (PermissionUtil.hasWifiStatePermission(context)) {
            WifiInfo info = wifi.getConnectionInfo();
            return info.getBSSID();
        }
        return "";
    }

    /**
     * 无线设备接入点名称，名称被 `"` 包裹[String]
     *
     * @param context context
     * @return 字符串
     */
    public static String getWifiSsid(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (PermissionUtil.hasWifiStatePermission(context)) {
            WifiInfo info = wifi.getConnectionInfo();
            // Returned as the framework gives it, double quotes included, so callers comparing
            // names must strip them.
            return info.getSSID();
        }
        return "";

    }

    /**
     * 获取本机IP地址，IPv6 地址去掉 % 后的部分并转为大写
     *
     * @param isIPv4 是否返回IPv4地址
     * @return ip地址
     */
    public static String getIpAddress2(boolean isIPv4) {
        if (!isEnabled()) {
            return "";
        }
        try {
            // Walks interfaces that are up, in enumeration order, and returns the first
            // non-loopback address of the requested family; an address counts as IPv6 when its
            // text contains a colon.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.isUp()) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            String hostAddress = inetAddress.getHostAddress();
                            // IPV4
                            boolean isIPv4Address = hostAddress.indexOf(':') < 0;
                            if (isIPv4) {
                                if (isIPv4Address) {
                                    return hostAddress;
                                }
                            } else {
                                if (!isIPv4Address) {
                                    // The scope suffix after % is dropped and letters upper-cased,
                                    // e.g. fe80::1a2b%wlan0 becomes FE80::1A2B.
                                    int index = hostAddress.indexOf('%');
                                    return index < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, index).toUpperCase();
                                }
                            }
                        }
                    }

                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // null, not empty, when no address matches or enumeration throws.
        return null;
    }

    /**
     * 获取本机局域网IP地址
     */
    public static String getLocalIp(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // On mobile data the first address that is neither loopback nor link-local is
            // returned, from any interface whether up or not and of either family.
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface networkInterface = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                                String ipAddress = inetAddress.getHostAddress().toString();
                                return ipAddress;
                            }
                        }
                    }
                } catch (SocketException ex) {
                    ex.printStackTrace();
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // On Wi-Fi the address comes from WifiInfo as an int and is converted to text by
                // StringUtils.ipToString.
                int ipAddress = wifiInfo.getIpAddress();
                return StringUtils.ipToString(ipAddress);
            }
        } else {
            //当前无网络连接,请在设置中打开网络
            return "";
        }
        // Other connection types, such as Ethernet, and a mobile scan with no match end here with
        // an empty string.
        return "";
    }

    /**
     * 获取屏幕宽
     *
     * @return 像素
     */
    public static int getScreenWidth(@NonNull Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高
     */
    public static int getScreenHeight(@NonNull Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.heightPixels;
    }

    public static float getDensity(@NonNull Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.density;
    }

    public static float getScaledDensity(@NonNull Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.scaledDensity;
    }

    public static float getDensityDpi(@NonNull Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // densityDpi is an int widened to float.
        return metrics.densityDpi;
    }

    public static float getXDpi(@NonNull Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.xdpi;
    }

    public static float getYDpi(@NonNull Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.ydpi;
    }

    /**
     * Each call fills fresh metrics from the default display, so each of the getters above makes
     * one window-manager query per call.
     */
    private static DisplayMetrics getDisplayMetrics(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * 获取最大cpu频率(单位KHZ)
     *
     * @return String
     */
    public static String getMaxCpuFreq() {
        String result = "";
        try {
            // Runs cat on the cpu0 node and appends the output in 24-byte reads; after an
            // IOException the result becomes N/A, and since the suffix is added after the catch
            // the method returns N/AHz.
            String[] command = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            Process process = processBuilder.start();
            InputStream inputStream = process.getInputStream();
            byte[] bytes = new byte[24];
            while (inputStream.read(bytes) != -1) {
                String chunk = new String(bytes);
                result += chunk;
            }
            inputStream.close();
        } catch (IOException ex) {
            result = "N/A";
            ex.printStackTrace();
        }
        return result.trim() + "Hz";
    }

    /**
     * 获取最小cpu频率(单位KHZ)
     *
     * @return String
     */
    public static String getMinCpuFreq() {
        String result = "";
        try {
            // Same procedure as getMaxCpuFreq, reading the minimum-frequency node instead.
            String[] command = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            Process process = processBuilder.start();
            InputStream inputStream = process.getInputStream();
            byte[] bytes = new byte[24];
            while (inputStream.read(bytes) != -1) {
                String chunk = new String(bytes);
                result += chunk;
            }
            inputStream.close();
        } catch (IOException ex) {
            result = "N/A";
            ex.printStackTrace();
        }
        return result.trim() + "Hz";
    }

    /**
     * 获取当前工作cpu频率(单位KHZ)，读取失败返回 N/A
     *
     * @return String
     */
    public static String getCurrentCpuFreq() {
        // Reads the node directly rather than through a process; when the file cannot be read N/A
        // is returned without the Hz suffix, unlike the minimum and maximum getters.
        String result = "N/A";
        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim() + "Hz";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取内存大小(单位：Byte)
     *
     * @return String
     */
    public static String getTotalMemory(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        long size = 0;
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            // The first meminfo line holds the total: "MemTotal: 3882024 kB" splits into
            // MemTotal:, 3882024 and kB, and the second field times 1024 gives 3975192576 bytes.
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

            fields = firstLine.split("\\s+");
            for (String num : fields) {
                // Logs each field at info level, using the whole first line as the tag.
                Log.i(firstLine, num + "\t");
            }
            // The 1024L makes the product long; 3882024 * 1024 exceeds the int maximum of
            // 2147483647 and would wrap in int arithmetic. After an IOException size stays 0 and a
            // zero size is formatted.
            size = Integer.valueOf(fields[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            reader.close();

        } catch (IOException e) {
        }

        return Formatter.formatFileSize(context, size);

    }

    /**
     * 获取当前可用内存大小
     *
     * @param context context
     * @return 字符串
     */
    public static String getAvailableMemory(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes and is formatted into a readable size using the given context.
        return Formatter.formatFileSize(context, mi.availMem);
    }

    /**
     * 是否rooted
     *
     * @return boolean
     */
    public static boolean isRooted() {
        if (!isEnabled()) {
            return false;
        }
        // Only the /system/bin/su path is checked; a su binary anywhere else yields false.
        if (new File("/system/bin/su").exists()) {

            return true;
        }

        return false;

    }

    /**
     * 获取BlueTooth地址
     *
     * @return String
     */
    public static String getBluetoothAddress(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        // getDefaultAdapter returns null on devices without Bluetooth, which is handled by
        // returning empty.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return "";
        }
        String address = mBluetoothAdapter.getAddress();
        return address;
    }

    /**
     * 获取BlueTooth名称
     *
     * @return String
     */
    public static String getBluetoothName(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return "";
        }
        String address = mBluetoothAdapter.getName();
        return address;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        int statusBarHeight = -1;
        try {
            // Reads the framework's internal status_bar_height resource id through reflection,
            // then resolves it to pixels; any failure along the way leaves the result at -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object dimen = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(dimen).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 检测当前手机是否有虚拟按键
     *
     * @param activity activity
     * @return 是否有虚拟按键的布尔值
     */
    public static boolean hasSoftKeys(Activity activity) {
        boolean hasSoftwareKeys = true;
        // From API 17 the real display height is compared with the height available to the app,
        // and any difference counts as on-screen keys, e.g. real 1920 and usable 1794 give true.
        // Before 17, soft keys are assumed when the device has neither a permanent menu key nor a
        // back key.
        if (Build.VERSION.SDK_INT >= 17) {
            Display d = activity.getWindowManager().getDefaultDisplay();

            Point displaySize = new Point();
            Point realSize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realSize);

            hasSoftwareKeys = realSize.y != displaySize.y;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasSoftwareKeys = !hasMenuKey && !hasBackKey;
        }
        return hasSoftwareKeys;
    }

    /**
     * 检测当前手机是否有虚拟按键
     *
     * @param context context
     * @return 是否有虚拟按键的布尔值
     */
    public static boolean hasNavigationBar(@NonNull Context context) {
        // Starts from the framework's config_showNavigationBar boolean, looked up by name; an id
        // of 0 means it was not found and the value stays false.
        int id = context.getResources()
                .getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        if (id > 0) {
            hasNavBar = context.getResources().getBoolean(id);
        }
        try {
            // The qemu.hw.mainkeys system property, read through reflection, overrides the
            // resource: 1 forces false and 0 forces true, while other values or a reflection
            // failure, logged through Logger2, keep the resource value.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
            Logger2.error("", e.toString());
        }
        return hasNavBar;
    }

    /**
     * 获取导航栏的高度，无导航栏时返回0
     *
     * @return 像素
     */
    public static int getNavigationBarHeight(@NonNull Context context) {
        Resources resources = context.getResources();
        // A height is reported only when the dimen exists and hasNavigationBar agrees; otherwise
        // 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        if (resourceId > 0 && hasNavigationBar(context)) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * 截屏（含状态栏）
     *
     * @param activity activity
     * @return Bitmap
     */
    public static Bitmap captureActivity(@NonNull Activity activity) {
        // Delegates with withoutStatusBar set to false, so the status bar area is included.
        return captureActivityBar(activity, false);
    }

    /**
     * 截屏是否含状态栏的Bar
     *
     * @param activity        activity
     * @param withoutStatusBar 是否去掉状态栏的Bar
     * @return Bitmap
     */
    public static Bitmap captureActivityBar(@NonNull Activity activity, boolean withoutStatusBar) {
        // The decor view's drawing cache is built, a region is copied into a new bitmap, and only
        // then is the cache destroyed; the copy has to come first because it reads from the cache.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        if (withoutStatusBar) {
            int statusBarHeight = 0;
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            int screenWidth = getScreenWidth(activity);
            int screenHeight = getScreenHeight(activity);
            // The region is sized from the screen metrics and starts below the status bar, e.g. a
            // 1080x1920 screen with a 63 px bar yields a 1080x1857 bitmap taken from y=63;
            // Bitmap.createBitmap throws when the region exceeds the cached bitmap.
            Bitmap captureView = Bitmap.createBitmap(b1, 0, statusBarHeight, screenWidth, screenHeight - statusBarHeight);
            view.destroyDrawingCache();
            return captureView;
        } else {
            int screenWidth = getScreenWidth(activity);
            int screenHeight = getScreenHeight(activity);
            Bitmap captureView = Bitmap.createBitmap(b1, 0, 0, screenWidth, screenHeight);
            view.destroyDrawingCache();
            return captureView;
        }
    }

    /**
     * 截取Bitmap
     *
     * @param view view
     * @return Bitmap
     */
    public static Bitmap captureView(@NonNull View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        // The view must be laid out with a non-zero width and height, since createBitmap rejects a
        // zero size; the copy is taken before the cache is destroyed.
        Bitmap captureView = Bitmap.createBitmap(b1, 0, 0, view.getWidth(), view.getHeight());
        view.destroyDrawingCache();
        return captureView;
    }

    /**
     * 获取设备软件版本
     *
     * @return String
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceSoftwareVersion2(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }

        TelephonyManager telephonyManager = getTelephonyManager(context);
        // Returned straight from the framework; the value can be null when the software version is
        // unavailable.
        String deviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
        return deviceSoftwareVersion;
    }

    /**
     * SIM 卡是否就绪
     *
     * @return boolean
     */
    public static boolean isSimReady(@NonNull Context context) {
        if (!isEnabled()) {
            return false;
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives false.
        if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return true;
        }

        return false;
    }

    /**
     * 获取 SIM 卡运营商代码
     *
     * @return String
     */
    public static String getSimOperator() {
        if (!isEnabled()) {
            return "";
        }
        // Uses the context held by CoreManager instead of a caller's, so the operator-name helpers
        // need no context; SIM readiness is not checked here, unlike getReadySimOperator.
        TelephonyManager telephonyManager = (TelephonyManager) CoreManager.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperator();
    }

    /**
     * SIM 卡就绪时获取运营商代码
     *
     * @param context context
     * @return String
     */
    public static String getReadySimOperator(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // isSimReady fetches its own TelephonyManager; the one here is read only after readiness
        // is confirmed.
        if (isSimReady(context)) {
            return telephonyManager.getSimOperator();
        }
        return "";
    }

    /**
     * SIM 卡就绪时获取运营商名称
     *
     * @param context context
     * @return String
     */
    public static String getReadySimOperatorName(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (isSimReady(context)) {
            return telephonyManager.getSimOperatorName();
        }
        return "";
    }

    /**
     * SIM 卡就绪时获取 SIM 卡所在国家代码
     *
     * @param context context
     * @return String
     */
    public static String getReadySimCountryIso(@NonNull Context context) {
        if (!isEnabled()) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (isSimReady(context)) {
            // The SIM's country, which can differ from getNetworkCountryIso2 while roaming.
            return telephonyManager.getSimCountryIso();
        }
        return "";
    }

    /**
     * 获取运营商简称：cmcc、cucc、ctcc 或 unknown
     *
     * @return String
     */
    public static String getOperatorShortName() {
        if (!isEnabled()) {
            return "";
        }
        String simOperator = getSimOperator();
        if (StringUtils.isEmptyOrNull(simOperator)) {
            return "";
        }
        // Any of the three CHINA_MOBILE codes gives cmcc, CHINA_UNICOM gives cucc, CHINA_TELECOM
        // gives ctcc, and any other non-empty code gives unknown; e.g. 46002 gives cmcc.
        if (!CHINA_MOBILE_1.equals(simOperator) && !CHINA_MOBILE_2.equals(simOperator) && !CHINA_MOBILE_3.equals(simOperator)) {
            if (CHINA_UNICOM.equals(simOperator)) {
                return "cucc";
            }
            if (CHINA_TELECOM.equals(simOperator)) {
                return "ctcc";
            }
            return "unknown";
        }
        return "cmcc";
    }

    /**
     * 获取运营商中文名称
     *
     * @return String
     */
    public static String getOperatorName() {
        if (!isEnabled()) {
            return "";
        }
        String simOperator = getSimOperator();
        if (StringUtils.isEmptyOrNull(simOperator)) {
            return "";
        }
        // Same branching as getOperatorShortName, but returns the escaped display name for each
        // carrier and a separate escaped fallback for unrecognised codes.
        if (!CHINA_MOBILE_1.equals(simOperator) && !CHINA_MOBILE_2.equals(simOperator) && !CHINA_MOBILE_3.equals(simOperator)) {
            if (CHINA_UNICOM.equals(simOperator)) {
                return "\u4e2d\u56fd\u8054\u901a";
            }
            if (CHINA_TELECOM.equals(simOperator)) {
                return "\u4e2d\u56fd\u7535\u4fe1";
            }
            return "\u672a\u77e5";
        }
        return "\u4e2d\u56fd\u79fb\u52a8";
    }

    /**
     * 获取 SIM 卡状态
     *
     * @param context context
     * @return SIM 卡状态
     */
    public static int getSimState2(@NonNull Context context) {
        if (!isEnabled()) {
            // SIM_STATE_UNKNOWN is also 0, so the disabled path looks like an unknown SIM state to
            // callers.
            return 0;
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        return telephonyManager.getSimState();
    }

}
