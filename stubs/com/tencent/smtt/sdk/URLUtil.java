// Stand-in for the X5 web core's URLUtil (com.tencent.smtt.sdk.URLUtil): hands on to android.webkit.URLUtil.
package com.tencent.smtt.sdk;

public class URLUtil {
    public static boolean isValidUrl(String url) {
        return android.webkit.URLUtil.isValidUrl(url);
    }

    public static boolean isNetworkUrl(String url) {
        return android.webkit.URLUtil.isNetworkUrl(url);
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
    }
}
