package com.cyvaza.live.sdk.base.ui.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * URL helpers of the live SDK.
 */
public class UrlUtils {

    /**
     * Name of the local copy of a downloaded resource: the MD5 of the URL, with the extension of
     * the URL's last path segment (query and fragment left out). Different URLs give different
     * names, the same URL always the same one.
     */
    public static String toFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        String ext = dot > 0 && last.length() - dot <= 6 ? last.substring(dot) : "";
        return md5(url) + ext;
    }

    /** Adds a query parameter, with "?" or "&" as the URL needs. */
    public static String appendParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + key + "=" + (value == null ? "" : value);
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
