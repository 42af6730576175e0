// Stand-in for ShareInstall's value helpers (com.sh.sdk.shareinstall.business.utils.ValueUtils).
package com.sh.sdk.shareinstall.business.utils;

public class ValueUtils {
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
