package com.cyvaza.live.sdk.base.ui.utils;

/**
 * NicknameUtils.ellipsize under the short name some holders use: at most max characters, the rest "...".
 */
public final class f {

    private f() {
    }

    public static String a(String text, int max) {
        return NicknameUtils.ellipsize(text, max);
    }
}
