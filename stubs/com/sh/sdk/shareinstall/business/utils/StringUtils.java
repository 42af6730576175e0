// Stand-in for ShareInstall's string helpers (com.sh.sdk.shareinstall.business.utils.StringUtils).
package com.sh.sdk.shareinstall.business.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }
}
